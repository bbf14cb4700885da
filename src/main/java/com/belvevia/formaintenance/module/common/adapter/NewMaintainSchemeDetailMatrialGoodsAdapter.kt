/*
 * Binds one maintenance-scheme material row, showing counts with an "x" prefix and prices with a
 * "¥" prefix. It shows the original material and work prices crossed out beside the current
 * prices. It is the innermost list, created by NewMaintainSchemeDetailProjectAdapter for each
 * project's dms list.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.graphics.Paint
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NewMaintainSchemeDetailMatrialGoodsAdapter(data: MutableList<MaintainSchemeProjectMaterial>) : BaseQuickAdapter<MaintainSchemeProjectMaterial, BaseViewHolder>(R.layout.qd_item_new_maintain_detail_material, data) {
    override fun convert(helper: BaseViewHolder, item: MaintainSchemeProjectMaterial) {
        // Counts and prices are joined to their prefix by plain string concatenation, so a null
        // field would show as the text "null", for example "xnull".
        helper.setText(R.id.tvMaterialName, item.dmn)
                .setText(R.id.tvMaterialCount, "x" + item.cct)
                .setText(R.id.tvMaterialPriceOriginal, "¥" + item.cop)
                .setText(R.id.tvMaterialPrice, "¥" + item.cap)
                .setText(R.id.tvWorkCount, "x" + item.hct)
                .setText(R.id.tvWorkPriceOriginal, "¥" + item.hop)
                .setText(R.id.tvWorkPrice, "¥" + item.hap)
                .setText(R.id.tvMileage, item.dcm)
                .setText(R.id.tvIntervals, item.dci)
        // Assigning paintFlags replaces the view's whole flag set with strike-through alone, so
        // the original material price appears crossed out next to tvMaterialPrice.
        val tvMaterialPriceOriginal = helper.getView<TextView>(R.id.tvMaterialPriceOriginal)
        tvMaterialPriceOriginal.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // The original work price gets the same treatment, set again on every bind.
        val tvWorkPriceOriginal = helper.getView<TextView>(R.id.tvWorkPriceOriginal)
        tvWorkPriceOriginal.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
