/*
 * Acts as the confirm handler of a delete dialog: on a right click it removes the bound material
 * from the fragment's adapter data and refreshes the list.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.deleteMaterial

internal class NewMaintainCreateFragmentConfirmDeleteMaterial(
    private val material: MaintainSchemeProjectMaterial,
    private val fragment: NewMaintainCreateFragment,
    sourceMaterial: MaintainSchemeProjectMaterial?
) : CommonDialogHelper.OnRightClickListener {

    /**
     * Removes the material from the adapter data and then redraws the list; nothing happens
     * without an adapter.
     */
    override fun onRightClick() {
        // The run block makes the adapter's data list the receiver of the deleteMaterial
        // extension.
        fragment.adapter?.data?.run { deleteMaterial(material) }
        fragment.adapter?.notifyDataSetChanged()
    }
}
