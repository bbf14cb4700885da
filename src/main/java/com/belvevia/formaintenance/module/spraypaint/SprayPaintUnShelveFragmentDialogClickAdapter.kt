/*
 * One-line delegation. The class holds no state besides the function and adds no behaviour of its
 * own.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.DialogInterface

/**
 * Adapts a Kotlin function to DialogInterface.OnClickListener, forwarding the dialog and clicked
 * button index unchanged.
 */
internal class SprayPaintUnShelveFragmentDialogClickAdapter(private val function: (DialogInterface?, Int) -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) = function(dialog, which)
}
