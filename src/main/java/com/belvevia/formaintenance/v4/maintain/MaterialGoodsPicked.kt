/*
 * Takes the goods a user picked for one existing scheme material and overwrites that material's
 * fields with the first converted result. The picked list is converted by
 * formateToMaintainMaterials using the material's own category values. Mileage and intervals come
 * from the scheme bean that SchemeDetailMainThreadAction stores on the fragment. The material is
 * changed in place, so the fragment's adapter is refreshed afterwards.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.formateToMaintainMaterials

/**
 * Implements the function type so an instance can be handed directly to a picker as its result
 * callback.
 */
internal class MaterialGoodsPicked(
    private val fragment: NewMaintainCreateFragment,
    private val material: MaintainSchemeProjectMaterial
) : (List<MaterialGoods>) -> Unit {

    override fun invoke(list: List<MaterialGoods>) {
        // String templates turn a null category value into the text "null" rather than passing
        // null.
        val materials = list.formateToMaintainMaterials(
            "${material.maintainSchemeCateBeanMit}",
            "${material.maintainSchemeCateBeanMin}"
        )
        // An empty conversion leaves the material untouched and skips the adapter refresh; extra
        // entries beyond the first are ignored.
        if (materials.isNotEmpty()) {
            materials[0].run {
                // Every field except cct is wrapped in a template, so a null source ends up as the
                // string "null".
                material.mid = "${mid}"
                material.dmn = "${dmn}"
                material.cct = cct
                material.cup = "${cup}"
                material.cdd = "${cdd}"
                material.cop = "${cop}"
                material.cdt = "${cdt}"
                material.cap = "${cap}"
                material.hct = "${hct}"
                material.hup = "${hup}"
                material.hdd = "${hdd}"
                material.hop = "${hop}"
                material.hdt = "${hdt}"
                material.hap = "${hap}"
                material.dcm = safeValue(fragment.mMaintainSchemeBean?.mileage)
                material.dci = safeValue(fragment.mMaintainSchemeBean?.intervals)
                material.maintainSchemeCateBeanMin = "${maintainSchemeCateBeanMin}"
                material.maintainSchemeProjectDin = "${maintainSchemeProjectDin}"
            }

            // The adapter is not told about the field changes otherwise, so the row would keep
            // showing old values.
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}
