/*
 * Feeds a ListView from a list of FaultData that it holds by reference and does not copy. getView
 * reuses a recycled row when one is offered, keeps that row's two text views in a holder stored as
 * its tag, and then fills them from the item at the position.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;

import java.util.List;

/**
 * 故障系统列表: one row per fault system with the number of its fault codes. A click on a row
 * opens that system's codes (the screen sets the item listener).
 */
public class FaultsRecordAdapter extends BaseAdapter {

    private List<FaultData> list;
    private Context context;

    public FaultsRecordAdapter(List<FaultData> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.legacy_item_fault_record, parent, false);
            holder = new ViewHolder();
            holder.system = convertView.findViewById(R.id.tvFaultSystem);
            holder.count = convertView.findViewById(R.id.tvFaultCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FaultData data = list.get(position);
        holder.system.setText(data.getFalutsystem());
        // A system whose code list is null shows 0 rather than throwing; for example, a list of
        // three codes shows "3".
        holder.count.setText(String.valueOf(data.getData() == null ? 0 : data.getData().size()));
        return convertView;
    }

    private static class ViewHolder {
        TextView system;
        TextView count;
    }
}
