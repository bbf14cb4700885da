/*
 * Appends every converted picked good to a scheme project's material list, stamping each with the
 * current scheme's mileage and intervals, then refreshes the adapter.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.formateToMaintainMaterials
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject

internal class ProjectMaterialPicked(
    private val fragment: NewMaintainCreateFragment,
    private val project: MaintainSchemeProject
) : (List<MaterialGoods>) -> Unit {

    override fun invoke(list: List<MaterialGoods>) {
        val materials = list.formateToMaintainMaterials(
            "${project.maintainSchemeCateBeanMit}",
            "${project.maintainSchemeCateBeanMin}"
        )
        // Creating the list here keeps the non-null assertion below from throwing.
        if (project.dms == null) {
            project.dms = arrayListOf()
        }

        materials.forEach {
            it.dcm = safeValue(fragment.mMaintainSchemeBean?.mileage)
            it.dci = safeValue(fragment.mMaintainSchemeBean?.intervals)
        }

        // Adds to, rather than replaces, existing materials, so picking the same goods twice lists
        // them twice.
        project.dms!!.addAll(materials)
        fragment.adapter?.notifyDataSetChanged()
    }
}
