package com.jallalor.arch.common.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state of the device.
 */
object NetWorkManager {

    /** True when a network connection is up or being set up. */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        // A missing service or no active network both read as not connected.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}
