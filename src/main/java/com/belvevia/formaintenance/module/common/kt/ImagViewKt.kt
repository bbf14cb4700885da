/*
 * Uses Glide to load the image at a URL string into this ImageView.
 */
package com.belvevia.formaintenance.module.common.kt

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.load(url: String) {
    Glide.with(this).load(url).into(this)
}
