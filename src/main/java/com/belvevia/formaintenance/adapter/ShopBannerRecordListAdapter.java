/*
 * Lists advertisement review records in BaseQuickAdapter rows showing title, state text, name and
 * creation time, and forwards taps on layoutMain to a listener of this class's own
 * OnItemClickListener type. The numeric state is turned into text by getStateDesc.
 */
package com.belvevia.formaintenance.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopBannerRecordListAdapter extends BaseQuickAdapter<AdvertisementGetCheckListResponse.DataBean, BaseViewHolder> {
    /**
     * Values 0 to 3 are the only states getStateDesc names.
     */
    private static final int STATE_CANCEL = 0;//已撤销
    private static final int STATE_VERY = 1;//审核中
    private static final int STATE_REJUECT = 2;//未通过
    private static final int STATE_SUCCESS = 3;//已通过

    private OnItemClickListener onItemClickListener;

    public ShopBannerRecordListAdapter(List<AdvertisementGetCheckListResponse.DataBean> data) {
        super(R.layout.item_banner_recordlist, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, AdvertisementGetCheckListResponse.DataBean item) {
        ((TextView) helper.getView(R.id.tvTitle)).setText(item.getPutMediaDescribe() + item.getPlaceDescribe());
        ((TextView) helper.getView(R.id.tvState)).setText(getStateDesc(item.getState()));
        ((TextView) helper.getView(R.id.tvName)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.tvTime)).setText("创建时间:" + item.getCreateTime());
        // The lambda captures this row's item and is replaced on every convert, so a recycled view
        // reports its new item; with no listener set, taps do nothing.
        helper.getView(R.id.layoutMain).setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    /**
     * The click lambda reads this field at tap time, so a new listener takes effect on the next
     * tap without rebinding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private String getStateDesc(int type) {
        String typeDesc = "";
        // A value outside 0 to 3 matches no case and yields an empty string; 2 yields "未通过" while
        // 7 yields "".
        switch (type) {
            case STATE_CANCEL:
                typeDesc = "已撤销";
                break;
            case STATE_VERY:
                typeDesc = "审核中";
                break;
            case STATE_REJUECT:
                typeDesc = "未通过";
                break;
            case STATE_SUCCESS:
                typeDesc = "已通过";
                break;
        }
        return typeDesc;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the record bound to the tapped row.
         */
        void onItemClick(AdvertisementGetCheckListResponse.DataBean item);
    }
}
