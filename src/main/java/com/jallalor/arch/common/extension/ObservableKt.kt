/*
 * Subscribes with optional lambdas by wrapping them in an Observer and passing that Observer to
 * RxJava's safeSubscribe. A null lambda means its event is ignored, so leaving out onError
 * silently drops errors.
 */
package com.jallalor.arch.common.extension

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

@JvmOverloads
fun <T> Observable<T>.safeSubscribe(
    onSubscribe: ((Disposable) -> Unit)? = null,
    onNext: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
) {
    // RxJava's safeSubscribe guards the Observer so that exceptions thrown by these callbacks do
    // not break the stream's protocol.
    safeSubscribe(object : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            onSubscribe?.invoke(d)
        }

        override fun onComplete() {
            onComplete?.invoke()
        }

        override fun onError(e: Throwable) {
            onError?.invoke(e)
        }

        override fun onNext(t: T) {
            onNext?.invoke(t)
        }
    })
}
