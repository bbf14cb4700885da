/*
 * Binds each scheme category to one text row showing its min value, and styles the row by the
 * item's openList flag so that the open category stands out.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.support.v4.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MaintainCategoryAdapter(data: List<MaintainSchemeCateBean>)
    : BaseQuickAdapter<MaintainSchemeCateBean, BaseViewHolder>(R.layout.qd_item_maintain_category, data) {

    override fun convert(helper: BaseViewHolder, item: MaintainSchemeCateBean) {
        helper.setText(R.id.tvCategory, item.min)
        // Both branches set the text colour and the background because recycled rows keep the
        // previous item's styling. An open item gets orange text on the page background; any other
        // item gets label-coloured text on white.
        if (item.openList) {
            helper.setTextColor(R.id.tvCategory, ContextCompat.getColor(mContext, R.color.qd_companyOrange))
                    .setBackgroundColor(R.id.tvCategory, ContextCompat.getColor(mContext, R.color.qd_page_bg))
        } else {
            helper.setTextColor(R.id.tvCategory, ContextCompat.getColor(mContext, R.color.qd_text_label))
                    .setBackgroundColor(R.id.tvCategory, ContextCompat.getColor(mContext, R.color.qd_white))
        }
    }
}
