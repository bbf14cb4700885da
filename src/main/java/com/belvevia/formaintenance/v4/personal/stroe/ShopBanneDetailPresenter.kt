/*
 * Implements the banner record detail presenter: updateAdvertisementCheckState sends the
 * advertisement id through the repository and passes the outcome to the attached view. The request
 * is bound to bindToLifecycle, and the view is reached through mView with safe calls, so a null
 * view receives no callback.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class ShopBanneDetailPresenter : BasePresenterV4<ShopBannerRecordDetailContract.View>(), ShopBannerRecordDetailContract.Presenter {

    /**
     * mModel is cast to Repository, so a model of any other type makes this throw
     * ClassCastException.
     */
    override fun updateAdvertisementCheckState(advertisementId: String) {
        (mModel as Repository)
                .updateShopBannerRecordList(advertisementId = advertisementId)
                .subscribeLifecycle(
                        bindToLifecycle(),
                        object : ObserverWrapper<BaseBidServiceResp>() {
                            override fun onNext(t: BaseBidServiceResp) {
                                super.onNext(t)
                                mView?.updateAdvertisementCheckStateSuccess()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                // Appending an empty string turns a null message into the text
                                // "null" rather than passing null.
                                mView?.updateAdvertisementCheckStateError(e.message + "")
                            }
                        })
    }

}
