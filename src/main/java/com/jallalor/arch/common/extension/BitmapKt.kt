/*
 * Wraps a Bitmap in a BitmapDrawable. By default it uses Common.appContext, so Common.init must
 * run first.
 */
package com.jallalor.arch.common.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.jallalor.arch.common.Common

fun Bitmap.toDrawable(context : Context = Common.appContext) : Drawable {
    return BitmapDrawable(context.resources, this)
}
