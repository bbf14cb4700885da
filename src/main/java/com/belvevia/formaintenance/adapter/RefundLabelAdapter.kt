/*
 * Shows each string of the given list as the text of one label row, with no click handling.
 */
package com.belvevia.formaintenance.adapter

import android.widget.TextView
import com.belvevia.formaintenance.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RefundLabelAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.qd_item_refund_record_label, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val tvLabel: TextView = helper.getView(R.id.tvLabel)
        tvLabel.text = item
    }

}
