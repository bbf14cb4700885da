/*
 * Bundles three executors: a fixed pool of five threads for computation, a cached pool for I/O,
 * and one that posts to the main looper.
 */
package com.jallalor.framework.util

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Global executor pools for the whole application.
 */
class AppExecutors private constructor(
        val computation: Executor,
        val io: Executor,
        val mainThread: Executor
) {

    constructor() : this(
            Executors.newFixedThreadPool(5),
            Executors.newCachedThreadPool(),
            MainThreadExecutor()
    )

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Tasks are queued to run later, even when execute is called from the main thread.
            mainThreadHandler.post(command)
        }
    }
}
