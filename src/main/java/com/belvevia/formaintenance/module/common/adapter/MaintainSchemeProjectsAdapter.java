/*
 * Lists maintain items, each with four check boxes recording whether the item applies to first,
 * small, big and custom maintenance. Each box writes straight back into its bound
 * MaintainItemBean, so the adapter's own data always holds the user's current choices.
 */
package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean;
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class MaintainSchemeProjectsAdapter extends RecyclerArrayAdapter<MaintainItemBean> {
    public MaintainSchemeProjectsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<MaintainItemBean> {
        private TextView mTvName = $(R.id.tv_name);
        private CheckBox mCbFirst = $(R.id.cb_first);
        private CheckBox mCbSmall = $(R.id.cb_small);
        private CheckBox mCbBig = $(R.id.cb_big);
        private CheckBox mCbCustom = $(R.id.cb_custom);

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_project);
        }

        @Override
        public void setData(final MaintainItemBean data) {
            super.setData(data);
            mTvName.setText(data.getName());
            // A recycled holder still carries the listeners for the bean it showed last. Removing
            // them before setChecked stops the restored state from being written into that
            // previous bean.
            mCbFirst.setOnCheckedChangeListener(null);
            mCbSmall.setOnCheckedChangeListener(null);
            mCbBig.setOnCheckedChangeListener(null);
            mCbCustom.setOnCheckedChangeListener(null);
            mCbFirst.setChecked(data.isApplyToFirst());
            mCbSmall.setChecked(data.isApplyToSmall());
            mCbBig.setChecked(data.isApplyToBig());
            mCbCustom.setChecked(data.isApplyToCustom());
            // The new listeners capture this row's bean and copy each toggle into the matching
            // applyTo flag.
            mCbFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.setApplyToFirst(isChecked);
                }
            });
            mCbSmall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.setApplyToSmall(isChecked);
                }
            });
            mCbBig.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.setApplyToBig(isChecked);
                }
            });
            mCbCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.setApplyToCustom(isChecked);
                }
            });
        }
    }
}
