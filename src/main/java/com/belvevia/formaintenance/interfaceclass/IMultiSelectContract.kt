package com.belvevia.formaintenance.interfaceclass

import com.belvevia.formaintenance.module.common.base.IBaseMvpView

/**
 * View side of the multi vehicle select screen.
 */
class IMultiSelectContract {
    /**
     * Adds nothing to IBaseMvpView. The outer class only groups it.
     */
    interface IView : IBaseMvpView
}
