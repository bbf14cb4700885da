/*
 * Binds each string of a SimpleRecyclerViewAdapter list into the tvItemShopBanner text and colors
 * it orange when its position equals the stored selection, black otherwise.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseViewHolder;
import com.belvevia.formaintenance.base.SimpleRecyclerViewAdapter;

import java.util.List;

/**
 * 门店广告TAB Adater
 */

public class ShopBannerAdapter extends SimpleRecyclerViewAdapter<String> {
    private int selectionPosition = 0;

    public ShopBannerAdapter(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * Only stores the index; the caller must refresh the adapter for the colors to change. It
     * starts at 0, so the first row begins highlighted.
     */
    public void setSelection(int position) {
        selectionPosition = position;
    }


    @Override
    public void bindViewHolder(BaseViewHolder holder, String item, int position) {
        holder.getTextView(R.id.tvItemShopBanner).setText(item);
        if (selectionPosition == position) {
            holder.getTextView(R.id.tvItemShopBanner).setTextColor(mContext.getResources().getColor(R.color.qd_color_text_little_orage));
        } else {
            holder.getTextView(R.id.tvItemShopBanner).setTextColor(mContext.getResources().getColor(R.color.qd_color_text_little_black));
        }
    }
}
