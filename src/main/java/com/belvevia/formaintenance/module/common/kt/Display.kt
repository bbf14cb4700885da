package com.belvevia.formaintenance.module.common.kt

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.jallalor.framework.ApplicationKt

/**
 * The screen's full size in pixels (with the system bars), read from the default display.
 */
val realMetrics: DisplayMetrics
    get() {
        // A new DisplayMetrics on every read, so the values follow rotation. On a 1080-pixel-wide
        // screen, width(.66f) gives 712, since toInt drops the fraction.
        val metrics = DisplayMetrics()
        val windowManager = ApplicationKt.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics includes the status and navigation bars.
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics
    }

/**
 * The given fraction of the screen's full width, in pixels (e.g. a dialog at .66f of the screen).
 */
fun width(ratio: Float): Int = (realMetrics.widthPixels * ratio).toInt()
