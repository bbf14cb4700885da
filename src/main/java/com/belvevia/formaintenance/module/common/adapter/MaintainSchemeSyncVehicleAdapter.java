/*
 * Lists vehicles, each as a check box labelled with its name. Which vehicles are selected is kept
 * in the EditAbleRecyclerAdapter base through isChecked, check and unCheck, not in the beans.
 */
package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean;
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.EditAbleRecyclerAdapter;

public class MaintainSchemeSyncVehicleAdapter extends EditAbleRecyclerAdapter<SchemeVehicleBean> {
    public MaintainSchemeSyncVehicleAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<SchemeVehicleBean> {
        private CheckBox mCbVehicle = $(R.id.cb_vehicle);

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_sync_vehicle);
        }

        @Override
        public void setData(final SchemeVehicleBean data) {
            super.setData(data);
            // The old listener is detached before the checked state is restored from isChecked.
            // Otherwise rebinding a recycled row would report a change for the vehicle it showed
            // before.
            mCbVehicle.setOnCheckedChangeListener(null);
            mCbVehicle.setText(data.getName());
            mCbVehicle.setChecked(isChecked(data));
            mCbVehicle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle updates the base adapter's selection for this row's vehicle.
                    if (isChecked) {
                        check(data, false);
                    } else {
                        unCheck(data, false);
                    }
                }
            });
        }
    }
}
