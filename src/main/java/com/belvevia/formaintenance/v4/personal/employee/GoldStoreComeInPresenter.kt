/*
 * Runs the screen's requests through the Repository, tying each subscription to the presenter's
 * lifecycle. getBusnissInfo loads another business's info and counts it as success only when the
 * response carries businessInfo. switchShop does not notify the view when it succeeds; it chains
 * into fetchBusinessInfo. The view therefore hears that the switch completed only once the
 * refreshed info arrives. A failed switch goes to switchShopError with the throwable's message.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class GoldStoreComeInPresenter : BasePresenterV4<GoldStoreComeInContract.View>(), GoldStoreComeInContract.Presenter {
    override fun getBusnissInfo(businessId: String) {
        (mModel as Repository).run {
            getOtherBusinessInfo(businessId = businessId)
                    .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BusinessInfoResp>() {
                        override fun onNext(t: BusinessInfoResp) {
                            super.onNext(t)
                            // A response without businessInfo is reported as an error with the
                            // response's message, so the view leaves its loading state in both
                            // cases.
                            if (null != t.businessInfo) {
                                mView?.getBusnissInfoSuccess(t.businessInfo!!)
                            } else {
                                mView?.getBusnissInfoError("${t.message}")
                            }

                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            mView?.getBusnissInfoError("${e.message}")
                        }
                    })
        }
    }

    override fun switchShop(businessId: String, isChange: Int) {
        (mModel as Repository).run {
            switchShop(businessId = businessId, isChange = isChange)
                    .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseV4Resp>() {
                        override fun onNext(t: BaseV4Resp) {
                            super.onNext(t)
                            // A successful switch triggers the refetch, and the refetch's result
                            // is what finishes the flow on the view.
                            this@GoldStoreComeInPresenter.fetchBusinessInfo()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            mView?.switchShopError("${e.message}")
                        }
                    })
        }
    }

    override fun fetchBusinessInfo() {
        (mModel as Repository).run {
            // Inside run the repository is the receiver, so this calls the repository's
            // fetchBusinessInfo, not this presenter's method of the same name.
            this.fetchBusinessInfo()
                    .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BusinessInfoResp>() {
                        override fun onNext(t: BusinessInfoResp) {
                            super.onNext(t)
                            mView?.fetchBusinessInfoSuccss(t.businessInfo!!)
                        }
                    })
        }
    }
}
