/*
 * Delete entry point for a material row of a quote item. It refuses when the adapter holds exactly
 * one row, so at least one material stays. Otherwise it opens a yes/no dialog wired to
 * MaintainQuoteItemFragmentConfirmDeleteMaterial and
 * MaintainQuoteItemFragmentCancelDeleteMaterial.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto

/**
 * Invoked with the material and its adapter position. Nothing is removed here; removal is left to
 * the confirm callback.
 */
internal class MaintainQuoteItemFragmentDeleteMaterial(internal val fragment: MaintainQuoteItemFragment) : Function2<MaintainOfferItemMaterialsDto, Int, Unit> {
    /**
     * The guard compares with exactly 1, so an adapter with two or more rows always reaches the
     * dialog.
     */
    override fun invoke(material: MaintainOfferItemMaterialsDto, position: Int) {
        // At least one material has to stay in the quote item
        if (fragment.adapter.allData.size == 1) {
            fragment.showToast("至少需要保留一个项目材料")
            return
        }
        // Only the confirming option receives the position. The cancel option is a shared object,
        // so declining changes nothing.
        DialogUtils.showTwoOptionsDialog(fragment.context,
                "提示", "确认要删除该材料吗?", "是",
                MaintainQuoteItemFragmentConfirmDeleteMaterial(this, position),
                "否", MaintainQuoteItemFragmentCancelDeleteMaterial
        )
    }
}
