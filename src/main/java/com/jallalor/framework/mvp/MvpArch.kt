/*
 * Extension functions let an IBaseView that is a support Fragment or an Activity get a Context,
 * start activities, show toasts and show a progress dialog. Each helper branches on the runtime
 * type of the view, and a view of any other type gets a null context.
 */
package com.jallalor.framework.mvp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.jallalor.framework.context.showProgressDialog as showContextProgressDialog
import com.jallalor.framework.context.showToast as showContextToast

/**
 * mvp扩展性
 */

/**
 * 获取当前的上下文
 */
fun IBaseView.getContext(): Context? = when (this) {
    is Fragment -> activity
    is Activity -> this
    else -> null
}

/**
 * 跳转
 */
fun IBaseView.startActivity(intent: Intent) {
    // A view that is neither a Fragment nor an Activity matches no branch, so the intent is not
    // started.
    when (this) {
        is Fragment -> startActivity(intent)
        is Activity -> startActivity(intent)
    }
}

fun IBaseView.startActivityForResult(intent: Intent, requestCode: Int) {
    when (this) {
        is Fragment -> startActivityForResult(intent, requestCode)
        is Activity -> startActivityForResult(intent, requestCode)
    }
}


/**
 * 弹出Toast的快捷方式
 */
fun IBaseView.showToast(message: String) {
    getContext().showContextToast(message)
}

fun IBaseView.showToast(@StringRes messageId: Int) {
    getContext().showContextToast(messageId)
}

fun IBaseView.showProgressDialog(title: CharSequence? = null, message: CharSequence? = null): Dialog? {
    return getContext().showContextProgressDialog(title, message)
}
