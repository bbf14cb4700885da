/*
 * Shared cancel listener for the material delete dialog. It holds no state, so one object serves
 * every dialog.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.content.DialogInterface

/**
 * Cancels the deletion by just dismissing the dialog.
 */
internal object MaintainQuoteItemFragmentCancelDeleteMaterial: DialogInterface.OnClickListener {
    /**
     * Leaves the material list unchanged; only the confirmation dialog closes.
     */
    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
