/*
 * Click action for a scheme's delete button. It opens a two-button dialog whose confirm button
 * runs a ConfirmDelete built from this click and the tapped scheme.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.MetalScheme
import com.belvevia.formaintenance.module.common.util.DialogUtils

/**
 * Shows a confirm dialog before deleting the given scheme; the cancel button has no listener, so
 * cancelling only closes the dialog.
 */
internal class SprayPaintUnShelveFragmentDeleteClick(val fragment: SprayPaintUnShelveFragment) : (MetalScheme) -> Unit {

    override fun invoke(it: MetalScheme) {
        // Passing this lets the confirm listener reach the fragment when the button is pressed.
        DialogUtils.showTwoOptionsDialog(fragment.context, "删除方案", "确认要删除${it.schemeName}吗?",
            fragment.getString(R.string.qd_confirm),
            SprayPaintUnShelveFragmentConfirmDelete(this, it),
            "取消",null)
    }

}
