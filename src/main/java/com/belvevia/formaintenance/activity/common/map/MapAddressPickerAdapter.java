/*
 * Binds address candidates to rows for the map address picker, with the street as the title and
 * the full address below it. The first row is marked as the current point by a location icon and a
 * bold title. A tap on any row hands its LocationAddress to the listener set through
 * setOnAddressItemClickListener.
 */
package com.belvevia.formaintenance.activity.common.map;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MapAddressPickerAdapter extends BaseQuickAdapter<LocationAddress, BaseViewHolder> {

    private OnAddressItemClickListener mOnAddressItemClickListener;

    public MapAddressPickerAdapter(@Nullable List<LocationAddress> data) {
        super(R.layout.item_map_address_picker, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationAddress item) {
        ImageView mImgLocation = helper.getView(R.id.imgLocation);
        TextView mTvAddressTittle = helper.getView(R.id.tvAddressTittle);
        TextView mTvAddressDetail = helper.getView(R.id.tvAddressDetail);

        // Both branches set the icon and typeface because row views are recycled; otherwise a
        // reused first-row view would keep the icon and bold text.
        if (helper.getAdapterPosition() == 0) {
            mImgLocation.setVisibility(View.VISIBLE);
            mTvAddressTittle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mImgLocation.setVisibility(View.GONE);
            mTvAddressTittle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        mTvAddressTittle.setText(item.getStreet());
        mTvAddressDetail.setText(item.getAddress());

        // Reassigned on every bind, so the handler always refers to the row's current item; taps
        // are ignored while no listener is set.
        helper.getView(R.id.layoutMain).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddressItemClickListener != null) {
                    mOnAddressItemClickListener.onClick(item);
                }
            }
        });

    }

    public void setOnAddressItemClickListener(OnAddressItemClickListener mOnAddressItemClickListener) {
        this.mOnAddressItemClickListener = mOnAddressItemClickListener;
    }
}
