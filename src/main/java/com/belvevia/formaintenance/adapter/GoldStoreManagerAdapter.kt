/*
 * Lists businesses as rows with a logo and a name, and marks the one whose selected flag equals 1
 * with a visible check image. A tap anywhere on the row layout is forwarded with its item to an
 * optional OnStoreItemClickListener. That listener is installed through
 * setOnStoreItemClickListener, and taps are ignored while none is set.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.belvevia.formaintenance.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The data parameter is handed to the base adapter as its list of items.
 */
class GoldStoreManagerAdapter(data: List<BusiniessInfo>) : BaseQuickAdapter<BusiniessInfo, BaseViewHolder>(R.layout.qd_item_store_manager, data) {

    private var mOnStoreItemClickListener: OnStoreItemClickListener? = null

    interface OnStoreItemClickListener {
        fun onItemClick(data: BusiniessInfo)
    }

    fun setOnStoreItemClickListener(onStoreItemClickListener: OnStoreItemClickListener) {
        this.mOnStoreItemClickListener = onStoreItemClickListener
    }

    override fun convert(helper: BaseViewHolder, item: BusiniessInfo) {
        val imgHeader = helper.getView<CircleImageView>(R.id.imgHeader)
        val tvCompanyName = helper.getView<TextView>(R.id.tvCompanyName)
        val imgSelect = helper.getView<ImageView>(R.id.imgSelect)
        ImageLoader.build().load(item.businessImage + "").placeholder(R.drawable.img_ad_banner_def).error(R.drawable.img_ad_banner_def).context(mContext).into(imgHeader)
        tvCompanyName.text = item.businessName
        // Only the value 1 counts as selected, and any other value hides the mark. INVISIBLE keeps
        // the mark's space, so names stay aligned across rows.
        if (item.selected == 1) {
            imgSelect.visibility = View.VISIBLE
        } else {
            imgSelect.visibility = View.INVISIBLE
        }
        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still receives taps.
        helper.getView<RelativeLayout>(R.id.layoutMain).setOnClickListener {
            if (mOnStoreItemClickListener != null) {
                mOnStoreItemClickListener!!.onItemClick(item)
            }
        }
    }
}
