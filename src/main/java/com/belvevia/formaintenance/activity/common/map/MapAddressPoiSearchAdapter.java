/*
 * Binds search-result addresses to rows. Each row shows the street with the current keyword
 * highlighted, the full address, and the distance from the device's location. setKeyWords should
 * be given the query before rows bind, since convert builds the highlight from it. Distance is
 * worked out asynchronously on each bind through LocationUtils and Baidu's DistanceUtil. Row taps
 * go to the OnAddressItemClickListener if one is set.
 */
package com.belvevia.formaintenance.activity.common.map;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.NumberUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.torvivo.LocationUtils;
import com.torvivo.MapLagLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MapAddressPoiSearchAdapter extends BaseQuickAdapter<LocationAddress, BaseViewHolder> {

    private String keyWords;
    private OnAddressItemClickListener mOnAddressItemClickListener;

    public MapAddressPoiSearchAdapter(@Nullable List<LocationAddress> data) {
        super(R.layout.item_map_address_poisearch, data);
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, LocationAddress item) {
        TextView mTvTitle = helper.getView(R.id.tvTitle);
        TextView mTvContent = helper.getView(R.id.tvContent);
        TextView mTvDistance = helper.getView(R.id.tvDistance);

        // For example, keyword "Road" and street "North Road" give "North <font
        // color='#ec6c00'>Road</font>", which Html.fromHtml renders in that colour; every
        // occurrence is wrapped.
        String tempKeyWords = "<font color='#ec6c00'>" + keyWords + "</font>";

        String strTitle = item.getStreet();
        if (!TextUtils.isEmpty(strTitle)) {
            strTitle = strTitle.replace(keyWords, tempKeyWords);
        }
        mTvTitle.setText(Html.fromHtml(strTitle));
        mTvContent.setText(item.getAddress());

        // Each bind starts a new location request; the callback only writes to the row's view
        // if it is still bound to this item.
        mTvDistance.setTag(R.id.tvDistance, item);
        LocationUtils.builder().latLng((MapLagLng m) -> {
            if (mTvDistance.getTag(R.id.tvDistance) != item) {
                return;
            }
            mTvDistance.setVisibility(View.VISIBLE);
            try {
                // Straight-line distance in metres between the located point and the item's
                // LatLng; any exception here hides the distance text instead of showing a stale
                // value.
                double distanceM = DistanceUtil.getDistance(new LatLng(m.getLat(), m.getLng()), item.getLatLng());
                String mString = NumberUtils.formatNumberofDistance("" + distanceM);
                mTvDistance.setText(mString);
            } catch (Exception e) {
                mTvDistance.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }).build(mContext).startLocation();

        // Reattached on each bind so the lambda captures this row's current item.
        helper.getView(R.id.layoutMain).setOnClickListener(v -> {
            if (mOnAddressItemClickListener != null) {
                mOnAddressItemClickListener.onClick(item);
            }
        });
    }

    public void setOnAddressItemClickListener(OnAddressItemClickListener mOnAddressItemClickListener) {
        this.mOnAddressItemClickListener = mOnAddressItemClickListener;
    }
}
