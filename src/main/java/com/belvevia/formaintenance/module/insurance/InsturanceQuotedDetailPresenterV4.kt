/*
 * Loads one offer's details through the model and hands the result to the view. The subscription
 * is tied to the lifecycle through bindToLifecycle. A response is split on isSuccess into the
 * view's success or error callback.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class InsturanceQuotedDetailPresenterV4: BasePresenterV4<InsuranceQuotedDetailPresenterV4.View>(), InsuranceQuotedDetailPresenterV4.Presenter{

    override fun fetchOfferDetails(offerId: String?) {
        // A null offerId throws before any request is made.
        mModel.fetchOfferDetails(offerId = offerId!!)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetOfferDetailsResponse>(){
                override fun onNext(t: GetOfferDetailsResponse) {
                    super.onNext(t)
                    // A response with isSuccess false still reaches the view as an error, and a
                    // null message becomes the text "null".
                    if (t.isSuccess){
                        mView?.fetchOfferDetailSuccess(t)
                    }else{
                        mView?.fetchOfferDetailsError("${t.message}")
                    }
                }
            })
    }

}
