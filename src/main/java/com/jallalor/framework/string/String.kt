/*
 * Opens the dialer with the receiver string as the tel: number; any exception from starting it is
 * printed and swallowed.
 */
package com.jallalor.framework.string

import android.content.Context
import android.content.Intent
import android.net.Uri

fun String.call(context: Context) {
    try {
        val data = Uri.parse("tel:$this")
        val intent = Intent()
        intent.action = Intent.ACTION_DIAL
        intent.data = data
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
