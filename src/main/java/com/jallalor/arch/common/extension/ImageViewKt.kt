/*
 * Shows an ImageView with a drawable resource, or makes it INVISIBLE when the id is null, so it
 * still takes up layout space.
 */
package com.jallalor.arch.common.extension

import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView

/**
 *  设置图标并显示
 */
fun ImageView.setImageResourceOrInvisible(@DrawableRes res: Int?) {
    if (res != null) {
        visibility = View.VISIBLE
        setImageResource(res)
    } else {
        visibility = View.INVISIBLE
    }
}
