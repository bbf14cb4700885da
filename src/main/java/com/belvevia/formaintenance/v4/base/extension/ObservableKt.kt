package com.belvevia.formaintenance.v4.base.extension

import com.belvevia.formaintenance.v4.base.errortransformer.BaseErrorTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on io, checks its result code ([BaseErrorTransformer]) and delivers it on the
 * main thread to [observer], ended by [lifecycle] when one is given.
 */
fun <T> Observable<T>.subscribeLifecycle(lifecycle: ObservableTransformer<T, T>? = null, observer: Observer<in T>) {
    // The lifecycle transformer goes after observeOn, so it ends delivery on the main thread. With
    // none, the request runs until it finishes.
    val request = this.compose(BaseErrorTransformer<T>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    (if (lifecycle != null) request.compose(lifecycle) else request).subscribe(observer)
}
