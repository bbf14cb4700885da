/*
 * Context extensions for showing toasts and a progress dialog, reading theme attributes, and
 * looking up resource ids by name. Named lookups go through Resources.getIdentifier with the app's
 * package name, and styleable lookups use reflection on that package's R$styleable class. Toasts
 * requested off the main thread are posted to appExecutors.mainThread.
 */
package com.jallalor.framework.context

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.support.annotation.AttrRes
import android.support.annotation.StringRes
import android.util.TypedValue
import android.widget.Toast
import com.jallalor.framework.R
import com.jallalor.framework.util.isOnMainThread
import com.jallalor.framework.util.appExecutors

/**
 * Context扩展
 */

fun Context?.showToast(message: String) {
    if (this != null) {
        // A call from a background thread is posted to appExecutors.mainThread. A null receiver
        // shows nothing.
        if (isOnMainThread()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } else {
            appExecutors.mainThread.execute {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

fun Context?.showToast(@StringRes messageId: Int) {
    val resources = this?.resources
    // Resolves the string resource, then delegates to the String overload.
    val message = if (this != null && resources != null) {
        resources.getString(messageId)
    } else {
        null
    }
    showToast(message!!)
}

/**
 * The dialog cannot be dismissed by the user, so the caller must keep the returned dialog and
 * dismiss it. The result is null for a null context.
 */
fun Context?.showProgressDialog(title: CharSequence? = null, message: CharSequence? = null): Dialog? {
    return if (this == null) null else {
        val progressDialog = ProgressDialog(this)
        progressDialog.setTitle(title)
        progressDialog.setMessage(message)
        progressDialog.setCancelable(false)
        progressDialog.show()
        progressDialog
    }
}

fun Context.getWindowLightStatusBar(): Boolean {
    var lightStatusBar = false
    if (theme != null) {
        // Reads windowLightStatusBar from the StatusBar styleable in the current theme, with false
        // when it is absent. recycle releases the array after reading.
        val typedArray = theme.obtainStyledAttributes(R.styleable.StatusBar)
        if (typedArray != null) {
            lightStatusBar = typedArray.getBoolean(R.styleable.StatusBar_windowLightStatusBar, false)
            typedArray.recycle()
        }
    }
    return lightStatusBar
}

fun Context.getAttrData(@AttrRes resId: Int): Int {
    val typedValue = TypedValue()
    // Passing true resolves references, so data holds the final value, such as the color int for
    // colorPrimaryDark. The boolean result is ignored.
    theme.resolveAttribute(resId, typedValue, true)
    return typedValue.data
}

/**
 * Returns the whole TypedValue, so callers can inspect its type or resourceId instead of only
 * data.
 */
fun Context.getAttrTypedValue(@AttrRes resId: Int): TypedValue {
    val typedValue = TypedValue()
    theme.resolveAttribute(resId, typedValue, true)
    return typedValue
}

/**
 * 根据名称获取layout
 */
fun Context.getLayoutId(name: String): Int {
    // getIdentifier returns 0 when no resource of this name and type exists in the package. The
    // same holds for each lookup below.
    return resources.getIdentifier(name, "layout", packageName)
}

/**
 * 根据名称获取string
 */
fun Context.getStringId(name: String): Int {
    return resources.getIdentifier(name, "string", packageName)
}

/**
 * 根据名称获取Drawable
 */
fun Context.getDrawableId(name: String): Int {
    return resources.getIdentifier(name, "drawable", packageName)
}

/**
 * 根据名称获取Style
 */
fun Context.getStyleId(name: String): Int {
    return resources.getIdentifier(name, "style", packageName)
}

/**
 * 根据名称获取ID
 */
fun Context.getIdIdentifier(name: String): Int {
    return resources.getIdentifier(name, "id", packageName)
}

/**
 * 根据名称获取Color
 */
fun Context.getColorId(name: String): Int {
    return resources.getIdentifier(name, "color", packageName)
}

/**
 * 根据名称获取Dimen
 */
fun Context.getDimenId(name: String): Int {
    return resources.getIdentifier(name, "dimen", packageName)
}

/**
 * 根据名称获取anim
 */
fun Context.getAnimId(name: String): Int {
    return resources.getIdentifier(name, "anim", packageName)
}

/**
 * 根据名称获取styleable
 */
fun Context.getStyleableIntArray(name: String): IntArray? {
    return try {
        // The field is found by reflection on packageName's R$styleable class. Any failure, such
        // as a missing class or field, yields null.
        val clazz: Class<*> = Class.forName(packageName + ".R\$styleable")
        clazz.getDeclaredField(name).get(null) as IntArray
    } catch (throwable: Throwable) {
        null
    }
}

/**
 * 根据名称获取styleable Index
 */
fun Context.getStyleableIntArrayIndex(name: String): Int {
    return try {
        val clazz = Class.forName(packageName + ".R\$styleable")
        // Any failure yields 0, including a missing field or one that is not an Int.
        clazz.getDeclaredField(name).get(null) as Int
    } catch (throwable: Throwable) {
        0
    }
}
