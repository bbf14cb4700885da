package com.jallalor.framework

import android.content.Context

/**
 * The application context set by [onApplicationCreate].
 */
fun getAppContext(): Context = appContext

/**
 * The full class name of the receiver, e.g. to build keys.
 */
fun Any.getClassName(): String = className

/**
 * Static access to the application helpers for callers that name the class.
 */
object ApplicationKt {
    /**
     * JvmStatic lets Java call ApplicationKt.getAppContext() without going through INSTANCE.
     */
    @JvmStatic
    fun getAppContext(): Context = appContext
}
