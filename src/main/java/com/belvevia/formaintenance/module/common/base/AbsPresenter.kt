package com.belvevia.formaintenance.module.common.base

import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.jallalor.framework.lifecycle.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Base of the module presenters: the view it serves and the model (repository) it reads.
 */
abstract class AbsPresenter<V : IBaseMvpView, M : IBaseMvpModel>(val iView: V, val iModel: M) : IBaseMvpPresenter {

    val repository: M
        get() = iModel

    /** Runs the request off the main thread, bound to the view's lifecycle. */
    fun <T> simpleSubscribe(observable: Observable<T>, lifecycleProvider: LifecycleProvider<*>?, observer: Observer<T>) {
        observable.simpleSubscribe(lifecycleProvider, observer)
    }
}
