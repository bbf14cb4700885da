package com.belvevia.formaintenance.base.ext

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Binds the stream to the view's lifecycle, observes on the main thread and subscribes on the io scheduler.
 */
fun <T> Observable<T>.execute(iView: IBaseMvpView, baseBaseObserver: BaseObserver<T>) {
    // Composing the lifecycle binding first lets the stream be disposed when the view's lifecycle
    // ends, so callbacks stop reaching a dead view.
    this.compose(iView.bindToLifecycle<T>())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(baseBaseObserver)
}
