/*
 * Binds each SchemeVehicle's getName() into tvVehicleName of qd_item_maintain_vehicle rows;
 * BaseQuickAdapter inflates the layout and calls convert once per bound item.
 */
package com.belvevia.formaintenance.adapter;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SpraintSelfSchemeVehicleAdapter extends BaseQuickAdapter<SchemeVehicle, BaseViewHolder> {

    public SpraintSelfSchemeVehicleAdapter() {
        super(R.layout.qd_item_maintain_vehicle);
    }

    @Override
    protected void convert(BaseViewHolder holder, SchemeVehicle item) {
        holder.setText(R.id.tvVehicleName, item.getName());
    }
}
