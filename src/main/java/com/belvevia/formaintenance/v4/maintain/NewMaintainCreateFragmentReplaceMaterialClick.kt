/*
 * Handles the replace-material action on the create screen. It opens the goods list as a
 * single-select picker, limited to the material's category and to the material ids of the whole
 * project. The pick is handed to MaterialGoodsPicked, which holds this fragment and the material
 * being replaced.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.getMaterialIds
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment

/**
 * Holds the create fragment so that the picker it opens can report back into it. It is used as a
 * function of the material and its project.
 */
internal class NewMaintainCreateFragmentReplaceMaterialClick(
    private val fragment: NewMaintainCreateFragment
) : (MaintainSchemeProjectMaterial, MaintainSchemeProject) -> Unit {

    /**
     * Opens the goods list in replace mode (single-select), using the material's category.
     */
    override fun invoke(material: MaintainSchemeProjectMaterial, project: MaintainSchemeProject) {
        val frg = ShopGoodsListFragment()
        frg.actionCode = ShopGoodsListFragment.ACTION_SINGLE_SELECT

        frg.category = material.maintainSchemeCateBeanMit
        // The ids come from the whole project, not only this material.
        frg.materialIds = project.getMaterialIds()

        // The picked goods go to MaterialGoodsPicked together with this material, so the
        // replacement applies to this one material only.
        frg.onMaterialGoodsPicker = MaterialGoodsPicked(fragment, material)
        fragment.startWithRoot(frg)
    }
}
