/*
 * Fetches offer details from the repository and passes the result to the view. The subscription is
 * bound to the presenter's lifecycle through bindToLifecycle. The caller's observer is wrapped,
 * and each event reaches it through the super calls before the view is updated. mModel is cast to
 * Repository, so it must be of that type.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import io.reactivex.Observer

class MaintainOfferDetailsPresenter : BasePresenterV4<IMaintainOfferDetailsContract.View>(),
        IMaintainOfferDetailsContract.Presenter {

    /**
     * observer may be null; it is passed to ObserverWrapper unchanged.
     */
    override fun fetchOfferDetails(offerId: String, observer: Observer<GetOfferDetailsResponse>?) {
        (mModel as Repository).fetchOfferDetails(offerId = offerId)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetOfferDetailsResponse>(observer) {
                    override fun onNext(t: GetOfferDetailsResponse) {
                        super.onNext(t)
                        // If the response has no maintainOfferDetailsBase,
                        // the view is given the error state instead.
                        val base = t.data.maintainOfferDetailsBase
                        if (base != null) mView?.showOfferDetails(base) else mView?.showOfferDetailsErorr()
                    }

                    // A failed request ends the same way as a response without a base: the error
                    // callback on the view.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.showOfferDetailsErorr()
                    }
                })
    }

}
