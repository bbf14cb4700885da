package com.belvevia.formaintenance.v4.base

import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer

/**
 * Base of the v4 presenters: holds the attached view and the shared [Repository], and ties
 * requests to the view's lifecycle.
 */
open class BasePresenterV4<V : IView> : IPresenter {

    var mView: V? = null
        protected set

    /**
     * Taken once, when the presenter is created.
     */
    var mModel: Repository = getRepository()
        protected set

    @Suppress("UNCHECKED_CAST")
    override fun attachView(view: IView) {
        // The cast is unchecked: a view of the wrong type fails later, where mView is used as V,
        // not here.
        mView = view as V
        bindView(view)
    }

    /** Called once the view is attached. */
    open fun bindView(view: V) {
    }

    override fun detachView() {
        // After detach, mView is null and requests started from then on are not bound to any
        // lifecycle.
        mView = null
    }

    override fun start() {
    }

    /**
     * Ends a request when the view's lifecycle ends; without a view the request runs unbound.
     */
    fun <T> bindToLifecycle(): ObservableTransformer<T, T> {
        // With no view attached, the identity transformer is used and the request is not bound.
        return mView?.bindLifecycle<T>() ?: ObservableTransformer { it }
    }

    fun <T> subscribeLifecycle(observable: Observable<T>, lifecycle: ObservableTransformer<T, T>?, observer: Observer<in T>) {
        observable.subscribeLifecycle(lifecycle, observer)
    }
}
