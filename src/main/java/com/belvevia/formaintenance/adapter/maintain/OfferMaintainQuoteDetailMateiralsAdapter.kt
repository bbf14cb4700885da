/*
 * Binds one spare part of a quote project to a row. It shows the part name, its count prefixed
 * with "X" and its price prefixed with "¥", and shows the labour hours and hour price in the same
 * two forms.
 */
package com.belvevia.formaintenance.adapter.maintain

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.kt.safeValueDef
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.arch.common.extension.safeInt

/**
 * 报价单项目备件
 */
class OfferMaintainQuoteDetailMateiralsAdapter : BaseQuickAdapter<
        MaintainOfferItemMaterialsDto, BaseViewHolder>(
        R.layout.qd_item_maintain_quote_material
) {

    override fun convert(helper: BaseViewHolder, item: MaintainOfferItemMaterialsDto) {
        // setText returns the holder, so the five fields are filled in one chain. Only the part
        // count goes through safeInt, while the prices and hours go through safeValue.
        helper.setText(R.id.tvMaterialName, item.material.safeValueDef())
                .setText(R.id.tvMaterialNumber, "X${item.materialNum.safeInt()}")
                .setText(R.id.tvMaterialPrice, "¥${item.materialPrice.safeValue()}")

                .setText(R.id.tvWorkNumber, "X${item.hour.safeValue()}")
                .setText(R.id.tvWorkPrice, "¥${item.hourPrice.safeValue()}")
    }
}
