/*
 * View helpers for the soft keyboard, top margins, hit testing in window coordinates and click
 * throttling through RxBinding. The keyboard calls print and swallow any exception, including a
 * failed cast of the system service.
 */
package com.jallalor.arch.common.extension

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

fun View.hideSoftInput() {
    try {
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(windowToken, 0)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun View.showSoftInput() {
    try {
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED asks the input method to show even if the user did not request it.
        manager.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun View.setMarginTop(margin: Int) {
    // Only MarginLayoutParams carry a top margin, so other params, or a view with no params, are
    // left alone. Setting layoutParams again makes the view request a new layout.
    layoutParams?.apply {
        if (this is ViewGroup.MarginLayoutParams) {
            topMargin = margin
            layoutParams = this
        }
    }
}

fun View.marginTopStatusBar() {
    val margin = context.getStatusBarHeight()
    setMarginTop(margin)
}

/**
 * Bounds come from getLocationInWindow and the edges are exclusive. A view at (100, 200) sized
 * 50x40 accepts x strictly between 100 and 150 and y strictly between 200 and 240.
 */
fun View.isTouchInRect(event: MotionEvent): Boolean {
    var location = intArrayOf(0, 0)
    val top: Int
    val right: Int
    val left: Int
    val bottom: Int
    getLocationInWindow(location)
    left = location[0]
    top = location[1]
    bottom = top + getHeight()
    right = left + getWidth()
    return if (event.x > left && event.x < right
            && event.y > top && event.y < bottom) {
        true
    } else false
}

@SuppressLint("CheckResult")
fun View.setThrottleOnClickListener(listener: View.OnClickListener?) {
    // The old listener is cleared first. RxView.clicks then installs its own click listener, and
    // throttleFirst passes the first click and drops any further clicks for 500 ms.
    setOnClickListener(null)
    RxView.clicks(this)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    listener?.onClick(this@setThrottleOnClickListener)
                }
            })
}

@SuppressLint("CheckResult")
fun View.setThrottleOnClickListener(listener: (View) -> Unit) {
    // Same throttling as the overload above, but for a Kotlin lambda.
    setOnClickListener(null)
    RxView.clicks(this)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    listener(this@setThrottleOnClickListener)
                }
            })
}


fun View.sayHello() = "hellow"
