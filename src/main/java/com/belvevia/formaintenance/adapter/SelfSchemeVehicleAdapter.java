/*
 * Binds each SelfSchemeVehicles item's getNa() value into tvVehicleName of
 * qd_item_maintain_vehicle rows; BaseQuickAdapter inflates the layout and calls convert once per
 * bound item.
 */
package com.belvevia.formaintenance.adapter;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelfSchemeVehicleAdapter extends BaseQuickAdapter<SelfSchemeVehicles, BaseViewHolder> {

    public SelfSchemeVehicleAdapter() {
        super(R.layout.qd_item_maintain_vehicle);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelfSchemeVehicles item) {
        holder.setText(R.id.tvVehicleName, item.getNa());
    }
}
