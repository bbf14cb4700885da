/*
 * Fetches one offer's details from the repository and passes its base record to the view. The
 * subscription is tied to the presenter's lifecycle via bindToLifecycle. The caller's observer is
 * wrapped, so it still receives events while onNext also updates the view.
 */
package com.belvevia.formaintenance.v4.repair.offerdetails

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

import io.reactivex.Observer

class RepairOfferDetailsPresenter : BasePresenterV4<IRepairOfferDetailsContract.View>(), IRepairOfferDetailsContract.Presenter {

    override fun fetchOfferDetails(offerId: String, observer: Observer<GetOfferDetailsResponse>?) {
        (mModel as Repository).fetchOfferDetails(offerId = offerId).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetOfferDetailsResponse>(observer) {
            override fun onNext(t: GetOfferDetailsResponse) {
                // The response goes to the ObserverWrapper base before the view is filled.
                super.onNext(t)
                // A response without repairOfferDetailsBase fills nothing. The view is skipped
                // when it is already detached.
                t.data.repairOfferDetailsBase?.let { mView?.showOfferDetails(it) }
            }
        })
    }
}
