/*
 * Sets a left compound drawable sized to its minimum width and height, keeping the top, right and
 * bottom drawables as they are.
 */
package com.jallalor.framework.widget

import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.widget.TextView

fun TextView.drawableLeft(drawable: Drawable?) {
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    setCompoundDrawables(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
}

fun TextView.drawableLeft(@DrawableRes id: Int) {
    drawableLeft(resources.getDrawable(id))
}
