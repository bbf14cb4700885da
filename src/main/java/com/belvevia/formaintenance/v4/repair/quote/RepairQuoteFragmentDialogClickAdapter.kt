/*
 * Wraps a Kotlin function as a DialogInterface.OnClickListener and holds no state beyond that
 * function.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.content.DialogInterface

/**
 * 弹框回调
 */
internal class RepairQuoteFragmentDialogClickAdapter(private val function: (DialogInterface?, Int) -> Unit) : DialogInterface.OnClickListener {
    /**
     * Passes the dialog and the clicked button straight to the wrapped function, so a Kotlin
     * lambda can be used where a DialogInterface.OnClickListener is expected.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Every click is forwarded, whichever button was pressed.
        function.invoke(dialog, which)
    }
}
