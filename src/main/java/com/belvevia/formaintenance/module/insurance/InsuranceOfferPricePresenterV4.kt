/*
 * Forwards two model requests to the view: publish details by order number and offer details by
 * offer id. A response whose isSuccess flag is true goes to the matching success callback. An
 * unsuccessful response goes to the error callback with its message, and so does an onError
 * throwable. Callbacks are made through mView?, so they are skipped while no view is attached.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetInsurancePublishDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class InsuranceOfferPricePresenterV4: BasePresenterV4<InsuranceOfferPriceViewV4.View>(), InsuranceOfferPriceViewV4.Presenter {
    override fun getInsuranceItems(
        orderNumber: String?
    ) {
        // The !! throws a NullPointerException for a null orderNumber before any request is made.
        mModel.fetchInsurancePublishDetails(orderNumber = orderNumber!!)
            .subscribeLifecycle(bindToLifecycle(),object :ObserverWrapper<GetInsurancePublishDetailsResponse>(){
                override fun onNext(t: GetInsurancePublishDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess){
                        // Only the nested carInsuranceBiddingDetailsBase is passed on, while
                        // fetchOfferDetails hands over the whole response.
                        mView?.getInsuranceItemsSuccess(t.data.carInsuranceBiddingDetailsBase)
                    }else{
                        // Appending "" to a nullable message yields the text "null" when the
                        // message is null, so the view always gets a non-null String.
                        mView?.getInsuranceItemsError(t.message + "")
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getInsuranceItemsError(e.message + "")
                }
            })
    }

    override fun fetchOfferDetails(offerId: String?) {
        // As in getInsuranceItems, a null offerId throws here before the request is built.
        mModel.fetchOfferDetails(offerId = offerId!!)
            .subscribeLifecycle(bindToLifecycle(),object :ObserverWrapper<GetOfferDetailsResponse>(){
                override fun onNext(t: GetOfferDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess){
                        mView?.fetchOfferDetailSuccess(t)
                    }else{
                        mView?.fetchOfferDetailsError(t.message + "")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Transport errors from the offer request are reported through
                    // fetchOfferDetailsError.
                    mView?.fetchOfferDetailsError(e.message + "")
                }
            })
    }

}
