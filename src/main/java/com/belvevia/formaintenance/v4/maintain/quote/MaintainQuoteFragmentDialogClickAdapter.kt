/*
 * Lets a Kotlin lambda that takes the dialog and the index of the clicked button serve where a
 * DialogInterface.OnClickListener is required.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.content.DialogInterface

/**
 * Adapts a Kotlin function to DialogInterface.OnClickListener; whatever the function returns is
 * ignored.
 */
internal class MaintainQuoteFragmentDialogClickAdapter(private val function: (DialogInterface, Int) -> Any) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        function(di, i)
    }

}
