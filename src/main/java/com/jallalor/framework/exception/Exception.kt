/*
 * Turns a throwable into a toast. The three socket-level failures and NetworkErrorException share
 * one network-error tip, and anything else shows its own message. Nothing appears when the
 * throwable, the context or that message is null.
 */
package com.jallalor.framework.exception

import android.content.Context
import com.jallalor.framework.R
import com.jallalor.framework.getAppContext
import com.jallalor.framework.showToast
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable?.toastThrowable(context: Context? = getAppContext()) {
    if (this != null && context != null) {
        when (this) {
            is SocketTimeoutException -> showToast(context.getString(R.string.tip_network_error))
            is ConnectException -> showToast(context.getString(R.string.tip_network_error))
            is UnknownHostException -> showToast(context.getString(R.string.tip_network_error))
            is NetworkErrorException -> showToast(context.getString(R.string.tip_network_error))
            else -> this.message?.apply { showToast(this) }
        }
    }
}
