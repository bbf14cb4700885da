/*
 * Lists a scheme's vehicles in a ListView. getView inflates a row only when none is recycled, then
 * shows the name of the SchemeVehicleBean at that position.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean;

import java.util.List;

/**
 * 方案汇总 适用车型: one row per vehicle series of the scheme, showing its name.
 */
public class PlanVehicleAdapter extends BaseAdapter {

    private Context mContext;
    private List<SchemeVehicleBean> mList;

    public PlanVehicleAdapter(Context mContext, List<SchemeVehicleBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getItem and getView never
        // touch it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qd_item_maintain_vehicle, parent, false);
        }
        // The text view is looked up on every bind, since no holder is cached in the row's tag.
        TextView name = convertView.findViewById(R.id.tvVehicleName);
        name.setText(mList.get(position).getName());
        return convertView;
    }
}
