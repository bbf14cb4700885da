/*
 * Sets up the app-wide context and debug flag, and routes Logger output through one Android
 * adapter. Call init once at startup, before anything reads appContext, or that read throws.
 */
package com.jallalor.arch.common

import android.app.Application
import android.content.Context
import android.util.Log

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object Common {
    lateinit var appContext: Context

    var debug = true

    fun init(app: Application, _debug: Boolean) {
        appContext = app
        debug = _debug
        val formatStrategy = PrettyFormatStrategy.newBuilder().
                showThreadInfo(true).
                methodCount(5).
                tag(app.packageName).
                build()
        // Removing existing adapters first keeps a second init call from printing every message
        // twice.
        Logger.clearLogAdapters()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                // The debug flag is read on every log call, so changing Common.debug later takes
                // effect at once. When it is off, only ERROR and above get through.
                return if (debug) super.isLoggable(priority, tag) else priority >= Log.ERROR
            }
        })
        Logger.e("common init")
    }
}
