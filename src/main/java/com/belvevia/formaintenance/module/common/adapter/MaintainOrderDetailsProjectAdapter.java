/*
 * Shows each detail line of a MaintainOrder as one row of the
 * order_recycle_item_maintain_order_details layout: the project name, the total, material and
 * hourly costs each as a current and an original price, and the material quantity. The adapter has
 * a single view type; each ViewHolder finds its nine TextViews once when created and fills them on
 * every setData call.
 */
package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder;
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class MaintainOrderDetailsProjectAdapter extends RecyclerArrayAdapter<MaintainOrder.DetailsBean>
{
    public MaintainOrderDetailsProjectAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(parent);
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends BaseViewHolder<MaintainOrder.DetailsBean>
    {
        private TextView mTvProjectName;
        private TextView mTvTotalCostOriginal;
        private TextView mTvTotalCost;

        private TextView mTvMaterialName;
        private TextView mTvMaterialNum;
        private TextView mTvMaterialPriceOriginal;
        private TextView mTvMaterialPrice;

        private TextView mTvHourlyOriginal;
        private TextView mTvHourly;

        public ViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.order_recycle_item_maintain_order_details);

            // Every id looked up here must exist in the inflated layout, since setData uses these
            // fields without null checks.
            mTvProjectName = (TextView) itemView.findViewById(R.id.tv_project_name);
            mTvTotalCostOriginal = (TextView) itemView.findViewById(R.id.tv_total_cost_original);
            mTvTotalCost = (TextView) itemView.findViewById(R.id.tv_total_cost);

            mTvMaterialName = (TextView) itemView.findViewById(R.id.tv_material_name);
            mTvMaterialNum = (TextView) itemView.findViewById(R.id.tv_material_num);
            mTvMaterialPriceOriginal = (TextView) itemView.findViewById(R.id.tv_material_price_original);
            mTvMaterialPrice = (TextView) itemView.findViewById(R.id.tv_material_price);

            mTvHourlyOriginal = (TextView) itemView.findViewById(R.id.tv_hourly_original);
            mTvHourly = (TextView) itemView.findViewById(R.id.tv_hourly);
        }

        @Override
        public void setData(MaintainOrder.DetailsBean data)
        {
            super.setData(data);

            mTvProjectName.setText(data.getName());
            // Prices get a ¥ prefix and are shown as the getter returns them: a total price of
            // "120.00" becomes "¥120.00", and a null value prints as "¥null".
            mTvTotalCostOriginal.setText(String.format("¥%s", data.getTotalOriginalPrice()));
            mTvTotalCost.setText(String.format("¥%s", data.getTotalPrice()));

            mTvMaterialName.setText(data.getMaterialName());
            // Quantity gets an x prefix, so a count of 2 shows as "x2".
            mTvMaterialNum.setText(String.format("x%s", data.getMaterialNum()));
            mTvMaterialPrice.setText(String.format("¥%s", data.getMaterialPrice()));
            mTvMaterialPriceOriginal.setText(String.format("¥%s", data.getMaterialOriginalPrice()));

            mTvHourly.setText(String.format("¥%s", data.getHourPrice()));
            mTvHourlyOriginal.setText(String.format("¥%s", data.getHourOriginalPrice()));
        }
    }
}
