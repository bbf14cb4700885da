package com.belvevia.formaintenance.v4.base.observer

import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.net.exception.NetworkErrorException
import com.jallalor.arch.net.exception.TokenErrorException
import com.jallalor.utils.toast.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer for requests started from a screen: shows the screen's progress with [message] while
 * the request runs and toasts the reason when it fails. Subclasses override onNext/onError and
 * call super.
 */
open class UiObserver<T>(val progressView: ProgressView? = null, val message: String? = null) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        // Subclasses that override onSubscribe must call super, or no progress is shown.
        progressView?.showProgress(null, message)
    }

    override fun onNext(t: T) {
    }

    override fun onComplete() {
        // Progress is hidden on complete and on error. onNext alone leaves it showing.
        progressView?.hideProgress()
    }

    override fun onError(e: Throwable) {
        progressView?.hideProgress()
        // An error without a message shows no toast.
        when (e) {
            // The login prompt is raised by the error transformer.
            is TokenErrorException -> Unit
            is NetworkErrorException -> ToastUtils.showToast("网络连接失败，请检查网络")
            else -> if (!e.message.isNullOrEmpty()) ToastUtils.showToast(e.message)
        }
    }
}
