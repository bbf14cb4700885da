/*
 * Extension functions on Activity that forward action-bar calls only when the activity is an
 * AppCompatActivity, and hand status-bar styling to StatusBarUtil. setupStatusBar takes its
 * default color from the theme's colorPrimaryDark and its light mode from the theme's
 * windowLightStatusBar, both read through Context.kt. Its default content view comes from
 * getContentView.
 */
package com.jallalor.framework.activity

import android.app.Activity
import android.support.annotation.ColorInt
import android.support.annotation.IntRange
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import com.jallalor.framework.R
import com.jallalor.framework.context.getAttrData
import com.jallalor.framework.context.getWindowLightStatusBar
import com.jallalor.utils.statusbar.StatusBarUtil

/**
 *
 * Activity扩展
 *
 */

fun Activity.setSupportActionBar(toolbar: Toolbar?) {
    // On a plain Activity this does nothing, so the toolbar stays unbound.
    if (this is AppCompatActivity) {
        this.setSupportActionBar(toolbar)
    }
}

fun Activity.getSupportActionBar(): ActionBar? {
    // Non-AppCompat activities get null, so callers must handle a missing bar.
    return if (this is AppCompatActivity) {
        this.supportActionBar
    } else null
}

fun Activity.setStatusBarTranslucent(@IntRange(from = 0, to = 255) statusBarAlpha: Int) {
    StatusBarUtil.setTranslucent(this, statusBarAlpha)
}

fun Activity.setStatusBarColor(@ColorInt color: Int, @IntRange(from = 0, to = 255) statusBarAlpha: Int) {
    StatusBarUtil.setColor(this, color, statusBarAlpha)
}

fun Activity.getContentView(): View? {
    // The root of the inflated layout is the first child of the android.R.id.content frame. The
    // result is null when that frame is missing or has no children.
    val content = findViewById<View>(android.R.id.content) as ViewGroup?
    return if (content != null && content.childCount > 0) {
        content.getChildAt(0)
    } else null
}

@JvmOverloads
fun Activity.setupStatusBar(
    @ColorInt color: Int = getAttrData(R.attr.colorPrimaryDark),
    lightMode: Boolean = getWindowLightStatusBar(),
    contentView: View? = getContentView(),
    fitSystemWindows: Boolean = true
) {
    // The alpha argument is fixed at 0 here.
    StatusBarUtil.setupStatusBar(this, color, 0, lightMode, contentView, fitSystemWindows)
}
