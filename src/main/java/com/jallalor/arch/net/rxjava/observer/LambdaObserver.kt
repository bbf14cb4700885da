/*
 * Adapts up to four optional lambdas into an RxJava Observer; each callback calls its lambda and
 * does nothing when that lambda is null, so callers pass only the events they need.
 */
package com.jallalor.arch.net.rxjava.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class LambdaObserver<T>(val onSubscribe: ((Disposable) -> Unit)? = null,
                             val onNext: ((T) -> Unit)? = null,
                             val onComplete: (() -> Unit)? = null,
                             val onError: ((Throwable) -> Unit)? = null) : Observer<T> {

    override fun onComplete() {
        onComplete?.invoke()
    }

    override fun onSubscribe(d: Disposable) {
        onSubscribe?.invoke(d)
    }

    override fun onNext(t: T) {
        onNext?.invoke(t)
    }

    override fun onError(e: Throwable) {
        onError?.invoke(e)
    }

}
