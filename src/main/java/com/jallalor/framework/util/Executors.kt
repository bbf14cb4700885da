/*
 * One shared AppExecutors instance backs helpers that run a block at once when already on the
 * wanted thread, and otherwise hand it to the main-thread or I/O executor.
 */
package com.jallalor.framework.util

import android.os.Looper

val appExecutors =  AppExecutors()

/**
 * 判断当前是否是主线程
 */
fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

fun runOnMainThread(block: () -> Unit) {
    if (isOnMainThread()) {
        block()
    } else {
        appExecutors.mainThread.execute(block)
    }
}

fun <T> runOnMainThread(receiver: T, block: T.() -> Unit) {
    if (isOnMainThread()) {
        receiver.block()
    } else {
        appExecutors.mainThread.execute {
            receiver.block()
        }
    }
}

/**
 * Any thread that is not main counts as a work thread, so only callers on the main thread are
 * moved to the I/O pool.
 */
fun runOnWorkThread(block: () -> Unit) {
    if (!isOnMainThread()) {
        block()
    } else {
        appExecutors.io.execute(block)
    }
}

fun <T> runOnWorkThread(receiver: T, block: T.() -> Unit) {
    if (!isOnMainThread()) {
        receiver.block()
    } else {
        appExecutors.io.execute {
            receiver.block()
        }
    }
}
