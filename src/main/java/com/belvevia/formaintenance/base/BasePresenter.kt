/*
 * Keeps the attached view from attachView until detachView clears it, and reads the shared
 * repository from AppProperty on every access.
 */
package com.belvevia.formaintenance.base

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.IRepository

abstract class BasePresenter<V> {
    protected var mvpView: V? = null
    val iModel: IRepository
        get() = AppProperty.repository

    fun attachView(view: V) {
        this.mvpView = view
    }

    fun detachView(view: V) {
        this.mvpView = null
    }

}
