/*
 * Activity helpers for the inflated layout root, display metrics and dismissing the soft keyboard.
 */
package com.jallalor.arch.common.extension

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

fun Activity.getContentView() : View? {
    val view = findViewById<ViewGroup>(android.R.id.content)
    // The content frame holds the layout root as its first child. It returns null before any
    // layout is set.
    return if (view != null && view.childCount > 0) {
        view.getChildAt(0)
    } else {
        null
    }
}
fun Activity.fixRealMetrics(newBase: Context) {
    resources.updateConfiguration(resources.configuration, newBase.getRealMetrics())
}

fun Activity.hideSoftInput() {
    window.decorView.hideSoftInput()
}
