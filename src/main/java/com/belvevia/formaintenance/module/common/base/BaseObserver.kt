/*
 * onSubscribe opens the CustomProgress dialog only when a message was given and the view yields a
 * context. onError and onComplete both go through dismiss, which closes the dialog whenever a
 * message was given. onError then toasts by exception type. onNext does nothing, so subclasses put
 * their handling there and call super.
 */
package com.belvevia.formaintenance.module.common.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.Fragment
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.arch.net.exception.NetworkErrorException
import com.jallalor.arch.net.exception.TokenErrorException
import com.jallalor.utils.toast.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of the module screens' requests. With a [message] it shows the loading dialog over the
 * view while the request runs; a failure is toasted. Subclasses override onNext/onError and call
 * super.
 */
open class BaseObserver<T> @JvmOverloads constructor(
        private val view: IBaseMvpView? = null,
        private val message: String? = null,
        private val cancelListener: DialogInterface.OnCancelListener? = null,
        private val cancelable: Boolean = true,
        private val cancelOnTouchOutside: Boolean = false
) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        // With no context (null or unknown view, detached fragment) no dialog opens. dismiss
        // checks only message, so it still calls dismissDialog.
        val context = viewContext() ?: return
        if (message != null) {
            CustomProgress.show(context, message, cancelable, cancelOnTouchOutside, cancelListener)
        }
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
        dismiss()
        // A token error shows nothing, a network error shows a fixed text, and any other error is
        // toasted only when its message is non-empty.
        when (e) {
            is TokenErrorException -> Unit
            is NetworkErrorException -> ToastUtils.showToast("网络连接失败，请检查网络")
            else -> if (!e.message.isNullOrEmpty()) ToastUtils.showToast(e.message)
        }
    }

    override fun onComplete() {
        dismiss()
    }

    private fun dismiss() {
        if (message != null) {
            CustomProgress.dismissDialog()
        }
    }

    /**
     * An activity is its own context and a fragment gives its host activity. Any other type, or a
     * null view, gives null.
     */
    private fun viewContext(): Context? = when (view) {
        is Activity -> view
        is Fragment -> view.activity
        is IStartActivityAble -> view.getContext()
        else -> null
    }
}
