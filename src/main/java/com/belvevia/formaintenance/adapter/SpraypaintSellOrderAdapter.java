/*
 * Renders spray-paint project rows with a name, a struck-through original price and a current
 * price. Both prices are prefixed with "¥" and printed as the getters return them, so values 120
 * and 99 show "¥120" and "¥99".
 */
package com.belvevia.formaintenance.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypintProject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SpraypaintSellOrderAdapter extends BaseQuickAdapter<SpraypintProject, BaseViewHolder> {

    public SpraypaintSellOrderAdapter(List<SpraypintProject> data) {
        super(R.layout.qd_item_spraypaint_sellorder, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, SpraypintProject item) {
        TextView tvShowName = helper.getView(R.id.tvShowName);
        TextView tvOriginalPrice = helper.getView(R.id.tvOriginalPrice);
        TextView tvCurrentPrice = helper.getView(R.id.tvCurrentPrice);

        tvShowName.setText(item.getShowName());
        tvOriginalPrice.setText("¥" + item.getOriginalPrice());
        // Only the original price is struck through; tvCurrentPrice keeps its own paint flags.
        tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvCurrentPrice.setText("¥" + item.getCurrentPrice());
    }
}
