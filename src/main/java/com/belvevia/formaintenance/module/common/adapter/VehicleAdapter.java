/*
 * Shows a list of vehicles, one row per SchemeVehicleBean, each displaying only the vehicle's
 * name. There is a single row type, so OnCreateViewHolder ignores viewType.
 */
package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean;
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class VehicleAdapter extends RecyclerArrayAdapter<SchemeVehicleBean> {
    public VehicleAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Binds one vehicle's name; the row sets no listeners, so a recycled holder needs no cleanup
     * before rebinding.
     */
    class ViewHolder extends BaseViewHolder<SchemeVehicleBean> {
        private TextView mTvName = $(R.id.tv_name);

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_vehicle);
        }

        @Override
        public void setData(SchemeVehicleBean data) {
            super.setData(data);
            mTvName.setText(data.getName());
        }
    }
}
