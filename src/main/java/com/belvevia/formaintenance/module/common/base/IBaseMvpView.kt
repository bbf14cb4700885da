package com.belvevia.formaintenance.module.common.base

import com.jallalor.framework.mvp.IBaseView

/**
 * View side of the module MVP contracts: an activity or fragment whose lifecycle the presenter's
 * requests are bound to ([IBaseView.bindToLifecycle]).
 */
interface IBaseMvpView : IBaseView
