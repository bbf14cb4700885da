/*
 * Singleton negative-button listener for the scheme delete dialog that
 * MaintainListFragmentSchemeCallBack builds. It needs no item or position.
 */
package com.belvevia.formaintenance.module.maintain.schemelist

import android.content.DialogInterface

/**
 * Cancel button. It only closes the dialog and leaves the scheme unchanged.
 */
internal object MaintainListFragmentCancelDelete: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
