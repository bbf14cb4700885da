/*
 * Defines the view and presenter pair for choosing store scopes: the presenter fetches the scope
 * entries, and the view shows them, reports a failure, or saves the selection.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData

interface IStoreScopeContract {
    interface IView : IBaseMvpView {
        fun showStoreScope(data: List<StoreScopeData>)

        fun save()

        fun showError()
    }

    interface IPresenter : IBaseMvpPresenter {
        fun getStoreScope()
    }
}
