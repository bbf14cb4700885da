/*
 * Fetches one order's bidding details from the repository and hands them to the view. The request
 * is subscribed with subscribeLifecycle using bindToLifecycle(). Each callback first forwards the
 * event to the caller's optional observer through the wrapper's super call, and only then updates
 * mView.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import io.reactivex.Observer

class RepairBiddingDetailsPresenter : BasePresenterV4<IRepairBiddingDetailsContract.View>(),
    IRepairBiddingDetailsContract.Presenter {
    override fun fetchBiddingDetails(
        orderNumber: String,
        mBiddingDetailsSub: Observer<GetBiddingDetailsResponse>?
    ) {
        (mModel as Repository).fetchBiddingDetails(orderNumber = orderNumber)
            .subscribeLifecycle(
                bindToLifecycle(),
                object : ObserverWrapper<GetBiddingDetailsResponse>(mBiddingDetailsSub) {
                    override fun onNext(t: GetBiddingDetailsResponse) {
                        super.onNext(t)
                        // The view is updated only when the response reports success and both data
                        // and repairBidingDetailsBase are non-null. Otherwise nothing is shown,
                        // although the caller's observer has already received the response.
                        if (t.isSuccess && t.data != null && t.data!!.repairBidingDetailsBase != null)
                            mView?.showBiddingDetails(t.data!!.repairBidingDetailsBase!!)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Appending an empty string turns a null message into the text "null"
                        // instead of passing null to the view.
                        mView?.showBiddingDetailsError(e.message + "")
                    }
                })
    }
}
