/*
 * Fetches one page of banner review records from the repository and passes the result to the
 * attached view.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class ShopBannerRecordListPresenter : BasePresenterV4<ShopBannerRecordListContract.View>(),ShopBannerRecordListContract.Presenter {

    /**
     * The subscription is bound to the presenter's lifecycle. onNext forwards only the response's
     * data list, and onError forwards the message; a null message becomes the text "null" through
     * string concatenation.
     */
    override fun getAdvertisementCheckList(page: String, pageSize: String, state: String) {
            (mModel as Repository).getShopBannerRecordList(page = page, pageSize = pageSize, state = state).subscribeLifecycle(bindToLifecycle(),object :ObserverWrapper<AdvertisementGetCheckListResponse>(){
                override fun onNext(t: AdvertisementGetCheckListResponse) {
                    super.onNext(t)
                    mView?.getAdvertisementCheckListSuccess(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getAdvertisementCheckListError(e.message+"")
                }

            })
    }

}
