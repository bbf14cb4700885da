/*
 * Shows an error to the user as a toast. Socket timeouts, refused connections, unknown hosts and
 * NetworkErrorException share one network-error string, and other errors show their own message.
 */
package com.jallalor.arch.common.extension

import android.accounts.NetworkErrorException
import android.content.Context

import com.jallalor.arch.common.Common
import com.jallalor.arch.common.R

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Nothing happens for a null throwable or a null context. The context is used only to look up the
 * string, and the toast always goes through Common.appContext.
 */
fun Throwable?.toastThrowable(context: Context? = Common.appContext) {
    this ?: return
    context ?: return
    when (this) {
        is SocketTimeoutException -> Common.appContext.showToast(context.getString(R.string.tip_network_error))
        is ConnectException -> Common.appContext.showToast(context.getString(R.string.tip_network_error))
        is UnknownHostException -> Common.appContext.showToast(context.getString(R.string.tip_network_error))
        is NetworkErrorException -> Common.appContext.showToast(context.getString(R.string.tip_network_error))
        else -> {
            // An error with no message shows no toast.
            message?.apply {
                Common.appContext.showToast(this)
            }
        }
    }
}
