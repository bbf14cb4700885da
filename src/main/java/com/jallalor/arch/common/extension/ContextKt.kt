/*
 * Extension functions on Context that show toasts and a blocking progress dialog, resolve theme
 * attributes and resource ids by name at runtime, read display and status bar sizes, build themed
 * inflaters and check whether the current process is the one named after the package. Most are
 * independent of each other; the colour helpers build on getAttrTypedValueData, and the string-id
 * toast resolves its text and then hands it to the String overload.
 */
package com.jallalor.arch.common.extension

import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Context
import android.os.Build
import android.os.Process
import android.support.annotation.StringRes
import android.support.annotation.StyleRes
import android.support.v7.view.ContextThemeWrapper
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast
import com.jallalor.arch.common.R

/**
 * Context扩展
 */

fun Context?.showToast(message: String) {
    // A null receiver silently drops the message; otherwise the toast is built and shown inside
    // runOnMainThread.
    if (this != null)
        runOnMainThread { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
}

fun Context?.showToast(@StringRes messageId: Int) {
    // With a null receiver the text falls back to an empty string, and the String overload then
    // does nothing.
    val message = this?.resources?.getString(messageId) ?: ""
    showToast(message)
}

/**
 * Returns the dialog already shown, so the caller can dismiss it later, or null when the receiver
 * is null.
 */
fun Context?.showProgressDialog(title:CharSequence?=null, message:CharSequence?=null) =
    this?.let {
        val progressDialog = android.app.ProgressDialog(this)
        with(progressDialog) {
            setTitle(title)
            setMessage(message)
            // Back press and outside touches cannot close it, so the caller must dismiss it.
            setCancelable(false)
            show()
        }
        progressDialog
    }

/**
 * Resolves the attribute through the context's theme with references followed, so a colour
 * attribute yields the final colour int.
 */
fun Context.getAttrTypedValueData(resId: Int) =
    TypedValue().apply { theme.resolveAttribute(resId, this, true) }.data

fun Context.getAttrTypedValue(resId: Int) =
    TypedValue().apply { theme.resolveAttribute(resId, this, true) }

/**
 * Each lookup searches only this app's package; getIdentifier returns 0 when no resource of that
 * name and type exists.
 */
fun Context.getLayoutId(name: String) = resources.getIdentifier(name, "layout", packageName)
fun Context.getStringId(name: String) = resources.getIdentifier(name, "string", packageName)
fun Context.getDrawableId(name: String) = resources.getIdentifier(name, "drawable", packageName)
fun Context.getStyleId(name: String) = resources.getIdentifier(name, "style", packageName)
fun Context.getIdIdentifier(name: String) = resources.getIdentifier(name, "id", packageName)
fun Context.getColorId(name: String) = resources.getIdentifier(name, "color", packageName)
fun Context.getDimenId(name: String) = resources.getIdentifier(name, "dimen", packageName)
fun Context.getAnimId(name: String) = resources.getIdentifier(name, "anim", packageName)

/**
 * Reads the field by reflection from the package's generated R$styleable class; a missing class or
 * field, or a field of another type, gives null.
 */
fun Context.getStyleableIntArray(name: String): IntArray? {
    return try {
        val styleableClass = Class.forName("${packageName}.R\$styleable")
        styleableClass.getDeclaredField(name).get(null) as IntArray
    } catch (t: Throwable) {
        null
    }
}

/**
 * Same reflective lookup for an index field; any failure returns 0, so a miss and a real index of
 * 0 look alike.
 */
fun Context.getStyleableIntArrayIndex(name: String) = try {
    val styleableClass = Class.forName("${packageName}.R\$styleable")
    styleableClass.getDeclaredField(name).get(null) as Int
} catch (t: Throwable) {
    0
}

fun Context.getRealMetrics(): DisplayMetrics {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    // On API 17 and up, getRealMetrics includes system decorations such as the navigation bar;
    // getMetrics on older versions excludes them.
    if (Build.VERSION.SDK_INT >= 17) {
        windowManager.defaultDisplay.getRealMetrics(outMetrics)
    } else {
        windowManager.defaultDisplay.getMetrics(outMetrics)
    }
    return outMetrics
}

fun Context.getStatusBarHeight(): Int {
    // Reads the framework's own dimen; if it is absent the id is 0 and getDimensionPixelSize
    // throws.
    val resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
    return this.resources.getDimensionPixelSize(resourceId)
}

/**
 * Without a style the plain inflater is returned; with one, it is cloned onto a
 * ContextThemeWrapper so inflated views get that style over the context's theme.
 */
fun Context.layoutInflaterTheme(@StyleRes style: Int? = null): LayoutInflater {
    return if (style == null) {
        LayoutInflater.from(this)
    } else {
        val contextThemeWrapper = ContextThemeWrapper(this, style)
        val inflater = LayoutInflater.from(this)
        inflater.cloneInContext(contextThemeWrapper)
    }
}

fun Context.getColorPrimaryDark(): Int = getAttrTypedValueData(R.attr.colorPrimaryDark)

fun Context.getColorPrimary(): Int = getAttrTypedValueData(R.attr.colorPrimary)

/**
 * Matches this process's pid among running processes; an app's default process is named after its
 * package, so any other or unmatched name gives false.
 */
fun Context.isOnMainProcess(): Boolean {
    var processName = ""
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (runningAppProcessInfo in manager.runningAppProcesses) {
        if (runningAppProcessInfo.pid == Process.myPid()) {
            processName = runningAppProcessInfo.processName
            break
        }
    }
    val result = processName == packageName
    Log.d(packageName, "isMainProcess:$processName->$result")
    return result
}
