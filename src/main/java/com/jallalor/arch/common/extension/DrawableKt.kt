package com.jallalor.arch.common.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(): Bitmap {
    val width = intrinsicWidth.coerceAtLeast(1)
    val height = intrinsicHeight.coerceAtLeast(1)
    // Non-opaque drawables need an alpha channel; opaque ones use RGB_565 at two bytes per pixel
    // instead of four.
    val config = if (this.opacity != PixelFormat.OPAQUE)
        Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
    // Intrinsic sizes are -1 for drawables without one; the sizes above are raised to at least 1,
    // as createBitmap throws for sizes not above zero.
    val bitmap = Bitmap.createBitmap(width, height, config)
    val canvas = Canvas(bitmap)
    setBounds(0, 0, width, height)
    draw(canvas)
    return bitmap
}
