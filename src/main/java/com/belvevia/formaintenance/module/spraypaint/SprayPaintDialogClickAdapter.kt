/*
 * Adapts a Kotlin lambda to DialogInterface.OnClickListener, so each dialog click passes the
 * dialog and button index straight to it.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.DialogInterface

class SprayPaintDialogClickAdapter(private val function: ((DialogInterface, Int) -> Unit)) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        function(dialog, which)
    }
}
