/*
 * Confirm listener for the material delete dialog. MaintainQuoteItemFragmentDeleteMaterial creates
 * one per request with the row position to remove.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.content.DialogInterface

/**
 * Confirms the deletion of the material at [position].
 */
internal class MaintainQuoteItemFragmentConfirmDeleteMaterial(
        private val deleteMaterial: MaintainQuoteItemFragmentDeleteMaterial,
        private val position: Int
): DialogInterface.OnClickListener {

    /**
     * Swiped rows are closed before the row is removed, then the material at the captured position
     * is removed from the quote.
     */
    override fun onClick(di: DialogInterface?, i: Int) {
        deleteMaterial.fragment.adapter.closeAllItems()
        di?.dismiss()
        // The position was captured when the dialog opened, and the fragment is reached through
        // deleteMaterial.
        deleteMaterial.fragment.removeMaterial(position)
    }
}
