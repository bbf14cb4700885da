/*
 * Replaces only a TextView's right compound drawable, keeping the other three.
 */
package com.belvevia.formaintenance.module.common.kt

import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.widget.TextView

    fun TextView.drawableRight(drawable: Drawable?){
        // setCompoundDrawables does not size drawables, so bounds are set here; null clears the
        // slot.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], drawable, compoundDrawables[3])
    }
    fun TextView.drawableRight(@DrawableRes id:Int){
        drawableRight(resources.getDrawable(id))
    }
