/*
 * Picks a goods item for one material row of a quote item. A project name must be entered in
 * etProjectName first. The goods list then opens as a single-select picker limited to the quote
 * item's type as category. When goods are picked, the row takes the material id, name, material
 * price and hour price of the first goods, with the quantity set to 1. The row is then refreshed
 * and the quote item is reported as changed through onQuoteItemChanged.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment

internal class MaintainQuoteItemFragmentPickMaterial(internal val fragment: MaintainQuoteItemFragment) : Function2<Int, MaintainOfferItemMaterialsDto, Unit> {
    override fun invoke(indexPos: Int, offerItemMaterialDto: MaintainOfferItemMaterialsDto) {
        // findViewById runs on fragment.view!!, so the fragment must still have its view when this
        // is invoked.
        val etProjectName = fragment.view!!.findViewById<EditText>(R.id.etProjectName)
        // A material can be picked only after a project name is entered. Otherwise the toast is
        // shown and no picker opens.
        if (etProjectName.getValue().isNullOrBlank()) {
            fragment.showToast("请先选择项目")
            return
        }
        // Example of the id conversion in the callback: an id whose toInt() value is 12 is stored
        // as the string "12", and a null id gives a null materialId.
        val goodsList = ShopGoodsListFragment().apply {
            this.actionCode = ShopGoodsListFragment.ACTION_SINGLE_SELECT
            // The category stays at the picker's default when quoteItem or its type is null. The
            // type is converted through toInt() so the category is an integer string.
            fragment.quoteItem?.type?.toInt()?.toString()?.let { this.category = it }
            // Copy the first picked goods into the edited material row
            this.onMaterialGoodsPicker = { it: List<MaterialGoods> ->
                offerItemMaterialDto.materialId = it[0].id?.toInt()?.toString()
                offerItemMaterialDto.material = it[0].name
                offerItemMaterialDto.materialPrice = it[0].materialUnitPrice
                offerItemMaterialDto.materialNum = 1
                offerItemMaterialDto.hourPrice = it[0].hourUnitPrice
                fragment.adapter.notifyItemChanged(indexPos)
                fragment.onQuoteItemChanged?.invoke(fragment.quoteItem)
            }
        }
        // The picked values reach the row only through onMaterialGoodsPicker. That callback then
        // refreshes the row at indexPos and reports the change on quoteItem.
        fragment.startWithRoot(goodsList)
    }
}
