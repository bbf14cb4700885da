/*
 * Responds to an add-material action on a maintenance project by opening the goods list fragment.
 * The list is set up for multi-select, the project's category and the project's existing material
 * ids, and its picker callback is tied back to this fragment and project.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.getMaterialIds
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment

internal class NewMaintainCreateFragmentAddMaterialClick(
    private val fragment: NewMaintainCreateFragment
) : (MaintainSchemeProject) -> Unit {

    /**
     * Opens the goods list in add mode (multi-select), limited to the project's category.
     */
    override fun invoke(project: MaintainSchemeProject) {
        val frg = ShopGoodsListFragment()
        frg.actionCode = ShopGoodsListFragment.ACTION_MULTI_SELECT
        frg.category = project.maintainSchemeCateBeanMit
        // Passes the ids already in the project so the list can tell which goods are already
        // chosen.
        frg.materialIds = project.getMaterialIds()
        // The picker callback is built with this fragment and the tapped project, so each click
        // wires up the project it came from.
        frg.onMaterialGoodsPicker = ProjectMaterialPicked(fragment, project)
        fragment.startWithRoot(frg)
    }
}
