/*
 * Runs the store list and store switch requests against Repository and reports the results to the
 * View. Each request is tied to the lifecycle through bindToLifecycle. A successful switchShop
 * starts both getStoreList and fetchBusinessInfo. fetchBusinessInfo then ends the switch by
 * calling exactly one of fetchBusinessInfoSuccss or switchShopError, which is what dismisses the
 * fragment's progress dialog.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopListResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class GoldStoreListManagerPresenter : BasePresenterV4<GoldStoreListManagerContract.View>(), GoldStoreListManagerContract.Presenter {
    /**
     * mModel is cast to Repository. A reply whose isSuccess is false is reported as an error
     * carrying t.message, and the string template turns a null message into the text "null".
     */
    override fun getStoreList() {
        (mModel as Repository)
                .getStoreList()
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetShopListResponse>() {
                    override fun onNext(t: GetShopListResponse) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            mView?.getStoreListSuccess(t.data)
                        } else {
                            mView?.getStoreListError("${t.message}")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getStoreListError("${e.message}")
                    }
                })


    }

    override fun switchShop(businessId: String, isChange: Int) {
        (mModel as Repository)
                .switchShop(businessId = businessId, isChange = isChange)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>() {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        // These two requests run independently. Only the outcome of
                        // fetchBusinessInfo ends the switch, while the list reload separately
                        // refreshes the items shown in the view.
                        getStoreList()
                        fetchBusinessInfo()

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed switch call never reaches fetchBusinessInfo, so the error has
                        // to be reported here to close the progress dialog.
                        mView?.switchShopError()
                    }
                })
    }

    override fun fetchBusinessInfo() {
        (mModel as Repository)
                .fetchBusinessInfo()
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BusinessInfoResp>() {
                    override fun onNext(t: BusinessInfoResp) {
                        super.onNext(t)
                        // A reply without businessInfo ends the switch as a failure.
                        if (null != t.businessInfo) {
                            mView?.fetchBusinessInfoSuccss(t.businessInfo!!)
                        } else {
                            mView?.switchShopError()
                        }
                    }

                    // A network failure ends the switch in the same way as a reply that has no
                    // businessInfo.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.switchShopError()
                    }
                })
    }
}
