package com.belvevia.formaintenance.v4.maintain.quote

import android.content.DialogInterface

/**
 * Confirms the deletion of the material at [position].
 */
internal class MaintainQuoteItemFragmentOnViewCreatedClosure5x1(
        private val closure: MaintainQuoteItemFragmentOnViewCreatedClosure5,
        private val position: Int
): DialogInterface.OnClickListener {

    /**
     * Swiped rows are closed before the row is removed, then the material at the captured position
     * is removed from the quote.
     */
    override fun onClick(di: DialogInterface?, i: Int) {
        closure.fragment.adapter.closeAllItems()
        di?.dismiss()
        closure.fragment.removeMaterial(position)
    }
}
