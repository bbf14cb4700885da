/*
 * Stateless bridge: each click calls the stored function once with the same two arguments.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.content.DialogInterface

/**
 * Wraps a Kotlin function as a DialogInterface.OnClickListener, passing the dialog and
 * which-button index through unchanged.
 */
internal class IOrderDialogClickListener(
    private val function: (DialogInterface?, Int) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        function.invoke(di, i)
    }
}
