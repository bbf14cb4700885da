/*
 * Shows each PriceLabelType's content as a label: white on yellow when select is true, gray
 * otherwise. Taps are reported through setOnPicker. The adapter never changes select itself, so a
 * tap changes the styling only after the caller updates the items and refreshes the list.
 */
package com.belvevia.formaintenance.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.PriceLabelType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PriceLabelAdapter(data: List<PriceLabelType>) : BaseQuickAdapter<PriceLabelType, BaseViewHolder>(R.layout.qd_item_price_picker, data) {

    /**
     * Null until setOnPicker is called, so taps before that do nothing.
     */
    private var onPicker: ((PriceLabelType) -> Unit)? = null

    fun setOnPicker(onPicker: (PriceLabelType) -> Unit) { this.onPicker = onPicker }

    override fun convert(helper: BaseViewHolder, item: PriceLabelType) {
        val tvLabel: TextView = helper.getView(R.id.tvLabel)
        tvLabel.text = item.content

        // Both branches set the color and the background, so a recycled label never keeps the
        // other state's look.
        if (item.select) {
            tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.qd_white))
            tvLabel.setBackgroundResource(R.drawable.qd_circle_yellow)
        } else {
            tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.qd_text_label))
            tvLabel.setBackgroundResource(R.drawable.qd_circle_gray_efefef)
        }

        tvLabel.setOnClickListener { onPicker?.invoke(item) }
    }


}
