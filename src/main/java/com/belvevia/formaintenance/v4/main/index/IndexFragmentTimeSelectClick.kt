/*
 * Handles clicks on the index fragment's time selector by building a time-select dialog on first
 * use, storing it in the fragment and showing it.
 */
package com.belvevia.formaintenance.v4.main.index

import android.view.View
import com.belvevia.formaintenance.util.GuiHelper

/**
 * Click handler that opens the fragment's time-select dialog, creating it on first use.
 */
internal class IndexFragmentTimeSelectClick(val fragment: IndexFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // The dialog is built once and kept on the fragment, so repeated clicks reuse it.
        if (fragment.dialog == null) {
            // The listener is given this click handler, and it reaches the fragment only through
            // it.
            fragment.dialog = GuiHelper.newIndexTimeSelectDialog(fragment.activity, IndexFragmentTimeSelectListener(this))
        }
        // Runs on every click, including the first one right after creation.
        fragment.dialog?.show()
    }
}
