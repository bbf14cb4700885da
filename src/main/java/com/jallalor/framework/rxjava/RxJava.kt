/*
 * Extension helpers for RxJava Observables that optionally compose a lifecycle transformer and
 * then set schedulers, or bind a stream to a LifecycleProvider's lifecycle or until a given event.
 */
package com.jallalor.framework.rxjava

import com.jallalor.framework.lifecycle.LifecycleProvider
import com.jallalor.framework.lifecycle.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * RxJava的一些快捷方式
 */

/**
 * 调度器
 */
fun <T> Observable<T>.scheduler(lifecycleTransformer: LifecycleTransformer<T>? = null): Observable<T> {
    // The transformer is applied before scheduling, as in schedulerIO.
    return when (lifecycleTransformer) {
        // With no transformer the stream is left unbound, and only the schedulers apply.
        null -> this
        else -> compose(lifecycleTransformer)
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/**
 * 调度到IO线程
 */
fun <T> Observable<T>.schedulerIO(lifecycleTransformer: LifecycleTransformer<T>? = null): Observable<T> {
    // Both subscription and observation run on the IO scheduler, so downstream callbacks stay off
    // the main thread.
    return when (lifecycleTransformer) {
        null -> this
        else -> compose(lifecycleTransformer)
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}


/**
 * 绑定到对应的生命周期
 */
fun <T, E> Observable<T>.bindToLifecycle(lifecycleProvider: LifecycleProvider<E>): Observable<T> {
    return this.compose(lifecycleProvider.bindToLifecycle())
}

fun <T, E> Observable<T>.bindUtilEvent(lifecycleProvider: LifecycleProvider<E>, event: E): Observable<T> {
    return this.compose(lifecycleProvider.bindUntilEvent(event))
}
