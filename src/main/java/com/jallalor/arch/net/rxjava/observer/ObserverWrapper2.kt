/*
 * Wraps an optional downstream Observer, forwarding subscribe, complete and error as they are and
 * dropping them when it is null. Each onNext value goes through tansformation and then
 * onNextTansformation, so subclasses can map T to R or intercept delivery.
 */
package com.jallalor.arch.net.rxjava.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 将 null 的 observer下的onNext、onComplete、onError空实现，方便分发不将观察者指向回当前类的方法变换
 */
open class ObserverWrapper2<T, R>(var observer: Observer<R>? = null) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        observer?.onSubscribe(d)
    }

    override fun onComplete() {
        observer?.onComplete()
    }

    override fun onError(e: Throwable) {
        observer?.onError(e)
    }

    override fun onNext(t: T) {
        onNextTansformation(tansformation(t))
    }

    open fun onNextTansformation(r: R) {
        observer?.onNext(r)
    }

    open fun tansformation(t: T): R {
        // Unchecked cast: generics are erased, so when T differs from R nothing fails here, and a
        // ClassCastException appears only where the downstream uses the value as R.
        return t as R
    }

}
