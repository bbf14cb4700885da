/*
 * Feeds a ListView with auto-report entries, one row per DataBean in the list given to the
 * constructor. getView inflates or reuses a row, keeps its views in a ViewHolder stored as the
 * view's tag, and fills in the brand, the system and error counts, the time and a paid or unpaid
 * label. It then binds a click listener that opens AutoReportDetailActivity for that report. The
 * list is read on every call, so changes to it show once the adapter is notified.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.fragment.AutoReport.AutoReportDetailActivity;
import com.belvevia.formaintenance.model.AutoReportDataResp;

import java.util.List;

public class AutoReportAdapter extends BaseAdapter {
    private Context mContext;
    private List<AutoReportDataResp.DataBean> list;

    public AutoReportAdapter(Context mContext, List<AutoReportDataResp.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // A fresh holder is made on every call, but for a recycled row it is replaced by the one
        // kept in the tag, so the cached view lookups are reused.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_auto_report, null);
            holder.text1 = (TextView) convertView.findViewById(R.id.auto_text1);
            holder.text11 = (TextView) convertView.findViewById(R.id.auto_text11);
            holder.text12 = (TextView) convertView.findViewById(R.id.auto_text12);
            holder.text2 = (TextView) convertView.findViewById(R.id.auto_text2);
            holder.text22 = (TextView) convertView.findViewById(R.id.auto_text22);
            holder.auto_linear = (LinearLayout) convertView.findViewById(R.id.Autolinear_one);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        final AutoReportDataResp.DataBean data = list.get(position);
        holder.text1.setText(data.getBrand());
        // The system count sits between two string resources, one on each side.
        holder.text11.setText(mContext.getString(R.string.auto_text1) + data.getSystemCount() + mContext.getString(R.string.auto_text2));
        holder.text12.setText(data.getErrorCount());
        holder.text2.setText(data.getTime());
        // Only the exact string "false" shows the unpaid label; any other value, such as "False",
        // shows the paid label.
        if (data.getPayment().equals("false")) {
            holder.text22.setText(mContext.getString(R.string.auto_unpay));
        } else
            holder.text22.setText(mContext.getString(R.string.auto_pay));
        // The listener captures this row's DataBean as final, so a recycled view is bound to its
        // new entry on every getView.
        holder.auto_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the summary text from the brand, system count and error count. A null
                // brand becomes an empty string, while String.format writes null counts as "null".
                String puctureurl = String.format("我的爱车%s共检测%s个系统,%s个系统存在风险",
                        data.getBrand() != null ? data.getBrand() : "", data.getSystemCount(), data.getErrorCount());
                Intent intent = new Intent();
                intent.setClass(mContext, AutoReportDetailActivity.class);
                // The detail activity gets the report uuid and the summary text under the keys
                // "uuid" and "content".
                intent.putExtra("uuid", data.getUuid());
                intent.putExtra("content", puctureurl);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    public class ViewHolder {
        private TextView text1, text11, text12, text2, text22;
        private LinearLayout auto_linear;
    }
}
