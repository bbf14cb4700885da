package com.belvevia.formaintenance.module.common.base

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.jallalor.framework.mvp.IBaseView

/**
 * View side of the module MVP contracts: an activity or fragment whose lifecycle the presenter's
 * requests are bound to ([IBaseView.bindToLifecycle]), reading the app's [repository].
 */
interface IBaseMvpView : IBaseView {

    /**
     * The default reads AppProperty.repository on every access. Views need not override it.
     */
    val repository: IRepository
        get() = AppProperty.repository
}
