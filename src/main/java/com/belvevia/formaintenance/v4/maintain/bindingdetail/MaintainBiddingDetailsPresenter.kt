/*
 * Loads bidding details for one order number and routes the outcome to the view: a successful
 * response carrying maintainBiddingDetailsBase is shown, and anything else, including stream
 * errors, becomes an error message.
 */
package com.belvevia.formaintenance.v4.maintain.bindingdetail

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

import io.reactivex.Observer

class MaintainBiddingDetailsPresenter : BasePresenterV4<IMaintainBiddingDetailsContract.View>(),
        IMaintainBiddingDetailsContract.Presenter {
    override fun fetchBiddingDetails(
            orderNumber: String,
            observer: Observer<GetBiddingDetailsResponse>?
    ) {
        mModel.fetchBiddingDetails(orderNumber = orderNumber).subscribeLifecycle(
                bindToLifecycle(),
                object : ObserverWrapper<GetBiddingDetailsResponse>(observer) {
                    override fun onNext(t: GetBiddingDetailsResponse) {
                        super.onNext(t)
                        // Both the success flag and a non-null nested payload are required, and
                        // the !! assertions on the next line rely on this check.
                        if (t.isSuccess && t.data?.maintainBiddingDetailsBase != null) {
                            mView?.showBiddingDetails(t.data!!.maintainBiddingDetailsBase!!)
                        } else {
                            // Adding an empty string turns a null message into the text "null", so
                            // the view always receives a non-null String.
                            mView?.showBiddingDetailsError(t.message + "")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.showBiddingDetailsError(e.message + "")
                    }
                }
        )
    }
}
