/*
 * Base uncaught-exception handler: it prints the trace and asks a subclass's handleException. Only
 * on true does it call onTerminate, wait three seconds so the subclass's work can finish, then
 * exit the process.
 */
package com.jallalor.framework.exception

import android.app.Application

abstract class AbsExceptionHandler(var application: Application?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, ex: Throwable?) {
        ex?.printStackTrace()
        if (handleException(ex)) {
            application!!.onTerminate()
            try {
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            System.exit(0)
        }
    }

    abstract fun handleException(ex: Throwable?): Boolean
}
