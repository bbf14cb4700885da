/*
 * Lists the fault codes of one FaultData, one row for each element of its data list. Each row
 * shows the element's code, the system name shared by the whole FaultData, and the code's
 * description. Rows reuse inflated views through a Holder kept in the view's tag.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultCode;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;

public class DetailsReportAdapter extends BaseAdapter {
    /**
     * This placeholder instance is replaced by the constructor argument.
     */
    private FaultData data = new FaultData();
    private Context context;

    public DetailsReportAdapter(FaultData data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is read from the nested data list on every call, so it follows that list.
        return data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return data.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.details_report_adapter, null);
            holder.text1 = (TextView) convertView.findViewById(R.id.details_text1_1);
            holder.text2 = (TextView) convertView.findViewById(R.id.details_text2_1);
            holder.text3 = (TextView) convertView.findViewById(R.id.details_text3_1);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.details_linear);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        try {
            // Each element is cast to FaultCode. Any other element type throws ClassCastException,
            // which the catch below prints before the row is returned as it stands.
            String string1 = ((FaultCode) data.getData().get(position)).getFalutcode();
            String string2 = data.getFalutsystem();
            String string3 = ((FaultCode) data.getData().get(position)).getFalutcodedescribe();
            // A null string skips setText, so a reused row keeps the text from its previous
            // position.
            if (string1 != null)
                holder.text1.setText(string1);
            if (string2 != null)
                holder.text2.setText(string2);
            if (string3 != null)
                holder.text3.setText(string3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class Holder {
        private TextView text1, text2, text3;
        private LinearLayout linear;
    }
}
