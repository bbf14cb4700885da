/*
 * Binds each maintenance project to a row with its name, a struck-through original price and the
 * current price, and builds one nested material row under it for each material. BaseQuickAdapter
 * calls convert every time it binds a row, recycled rows included, so the nested material rows are
 * rebuilt from the item on each bind. Tapping the project-name header shows or hides that row's
 * nested materials.
 */
package com.belvevia.formaintenance.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintaiProject;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Materials;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainTainOrderProjectAdapter extends BaseQuickAdapter<MaintaiProject, BaseViewHolder> {


    public MainTainOrderProjectAdapter(@Nullable List<MaintaiProject> data) {
        // Hands the project row layout to the base adapter, which inflates it for each row and
        // gives convert a holder over it.
        super(R.layout.qd_item_maintain_order_projects, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(final BaseViewHolder helper, MaintaiProject item) {
        RelativeLayout layoutProjectName = helper.getView(R.id.layoutProjectName);

        TextView tvProjectName = helper.getView(R.id.tvProjectName);
        TextView tvOriginalPrice = helper.getView(R.id.tvOriginalPrice);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        final LinearLayout layoutMaterials = helper.getView(R.id.layoutMaterials);

        // A recycled holder still carries the material rows added for an earlier item, so they are
        // cleared first. Without this, material rows from earlier binds would pile up under the
        // new project.
        layoutMaterials.removeAllViews();
        //添加项目的材料
        for (Materials material : item.getMaterials()) {
            // Each material gets its own freshly inflated row. It is inflated with no parent
            // because addView attaches it to layoutMaterials afterwards.
            @SuppressLint("InflateParams") View projectMaterial = View.inflate(mContext, R.layout.qd_item_maintain_order_projects_material, null);

            TextView tvMaterial = projectMaterial.findViewById(R.id.tvMaterial);
            TextView tvMaterialNum = projectMaterial.findViewById(R.id.tvMaterialNum);

            TextView tvOriginalMaterialPrices = projectMaterial.findViewById(R.id.tvOriginalMaterialPrices);
            TextView tvMaterialPrice = projectMaterial.findViewById(R.id.tvMaterialPrice);

            TextView tvHour = projectMaterial.findViewById(R.id.tvHour);
            TextView tvOriginalHourPrice = projectMaterial.findViewById(R.id.tvOriginalHourPrice);
            TextView tvHourPrice = projectMaterial.findViewById(R.id.tvHourPrice);

            tvMaterial.setText(material.getMaterial());
            // Quantities and hours get an "X" prefix, so a material count of 2 shows as "X2".
            // Prices get a "¥" prefix by string concatenation, so a price of 35.5 shows as
            // "¥35.5".
            tvMaterialNum.setText("X" + material.getMaterialNum());

            tvOriginalMaterialPrices.setText("¥" + material.getOriginalMaterialPrices());
            // The original price is drawn struck through so it reads as the earlier price next to
            // the current one.
            tvOriginalMaterialPrices.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvMaterialPrice.setText("¥" + material.getMaterialPrice());

            tvHour.setText("X" + material.getHour());
            tvOriginalHourPrice.setText("¥" + material.getOriginalHourPrice());
            tvOriginalHourPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvHourPrice.setText("¥" + material.getHourPrice());

            layoutMaterials.addView(projectMaterial);
        }


        tvProjectName.setText(item.getName());
        tvOriginalPrice.setText("¥" + item.getOriginalPrice());
        tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPrice.setText("¥" + item.getPrice());

        //按钮点击事件
        layoutProjectName.setOnClickListener(v -> {
            if (layoutMaterials.getVisibility() == View.VISIBLE) {
                layoutMaterials.setVisibility(View.GONE);
            } else {
                layoutMaterials.setVisibility(View.VISIBLE);
            }
        });
    }



}
