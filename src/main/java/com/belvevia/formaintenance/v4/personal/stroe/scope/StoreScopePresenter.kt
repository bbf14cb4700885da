/*
 * Fetches the store's scopes from the repository and hands them to the view. The repository
 * defaults to the one held by AppProperty. getStoreScope subscribes tied to the view's lifecycle.
 * Its observer lets the base observer handle each event first, then passes a list to the view on
 * success or calls showError on failure.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeResp
import com.jallalor.framework.lifecycle.LifecycleProvider

class StoreScopePresenter(view: IStoreScopeContract.IView, model: IRepository = AppProperty.repository) :
        AbsPresenter<IStoreScopeContract.IView, IRepository>(view, model), IStoreScopeContract.IPresenter {

    override fun getStoreScope() {

        // iView must also be a LifecycleProvider for this cast to succeed, and the subscription is
        // bound to that lifecycle.
        repository.getStoreScope().simpleSubscribe(iView as LifecycleProvider<*>, object : BaseObserver<StoreScopeResp>(iView) {

            override fun onNext(t: StoreScopeResp) {
                super.onNext(t)
                // A null scopes field becomes an empty list, so the view always gets a list to
                // show.
                if (t.scopes != null) {
                    iView.showStoreScope(t.scopes!!)
                } else {
                    iView.showStoreScope(ArrayList())
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                iView.showError()
            }

        })
    }

}
