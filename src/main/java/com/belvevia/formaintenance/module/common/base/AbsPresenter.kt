package com.belvevia.formaintenance.module.common.base


/**
 * Base of the module presenters: the view it serves and the model (repository) it reads.
 */
abstract class AbsPresenter<V : IBaseMvpView, M : IBaseMvpModel>(val iView: V, val iModel: M) : IBaseMvpPresenter {

    /**
     * Returns the same object as iModel, under the name presenters read.
     */
    val repository: M
        get() = iModel
}
