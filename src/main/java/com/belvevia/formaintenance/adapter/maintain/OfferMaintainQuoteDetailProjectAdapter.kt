/*
 * Binds one repair project of a quote inside a category row of OfferMaintainQuoteDetailAdapter.
 * The row shows the project name, a position label and the total from getProjectTotalPrice. When
 * the project has materials, it also shows a nested list of them, bound by
 * OfferMaintainQuoteDetailMateiralsAdapter.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeValueDef
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getProjectTotalPrice
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.arch.common.extension.toChinese

/**
 * 报价单详情项目
 */
class OfferMaintainQuoteDetailProjectAdapter : BaseQuickAdapter<
        MaintainOfferItemDto, BaseViewHolder>(
        R.layout.qd_item_maintain_quote_projects
) {

    /**
     * The lint warning is suppressed because the position label joins a literal with a computed
     * value.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MaintainOfferItemDto) {
        val tvProjectName = helper.getView<TextView>(R.id.tvProjectName)
        val tvProjectPosition = helper.getView<TextView>(R.id.tvProjectPosition)
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)
        val rvMaterials= helper.getView<RecyclerView>(R.id.rvMaterials)
        tvProjectName.text = item.item.safeValueDef()
        // A null itemPos counts as 0, and the +1 makes labels count from one. For example, itemPos
        // 2 passes 3 to toChinese.
        tvProjectPosition.text = "项目${((item.itemPos ?: 0) + 1).toChinese()}"
        tvPrice.text = item.getProjectTotalPrice()

        // The old adapter is cleared first. Otherwise, a reused row whose new item has null
        // materials would still show the previous item's materials.
        rvMaterials.adapter = null
        // When materials is null this block is skipped, so the row shows no material list.
        item.materials?.apply {
            val materialAdapter = OfferMaintainQuoteDetailMateiralsAdapter()
            materialAdapter.addData(this)
            // The decoration is added once and kept when the row is reused.
            if (rvMaterials.itemDecorationCount == 0) rvMaterials.addItemDecoration(
                    BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg), 0)
            )
            // The layout manager and the adapter are set together. Without a layout manager the
            // nested list would not lay out its items.
            rvMaterials.layoutManager = LinearLayoutManager(mContext)
            rvMaterials.adapter = materialAdapter
        }
    }
}
