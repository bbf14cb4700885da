/*
 * Sets a view's top margin in pixels, skipping views whose layout params lack margins.
 */
package com.jallalor.framework.view

import android.view.View
import android.view.ViewGroup

fun View.setViewTopMargin(px: Int) {
    val lp = layoutParams
    if (lp is ViewGroup.MarginLayoutParams) {
        lp.topMargin = px
        layoutParams = lp
    }
}
