/*
 * Fetches the bidding details for one order through the model, with the request tied to the
 * presenter's lifecycle, and passes the insurance part to the view or reports an error. A null
 * orderNumber throws at the `!!` before any request is made.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class InsuranceBidDetailPresenterV4: BasePresenterV4<InsuranceBidDetailViewV4.View>(),InsuranceBidDetailViewV4.Presenter {

    override fun getInsuranceOrderDetail(orderNumber: String?) {
        mModel.fetchBiddingDetails(orderNumber = orderNumber!!).subscribeLifecycle(bindToLifecycle(),object : ObserverWrapper<GetBiddingDetailsResponse>(){
            override fun onNext(t: GetBiddingDetailsResponse) {
                super.onNext(t)
                // Success needs the flag, the data and its carInsuranceBiddingDetailsBase all
                // present; if any one is missing, the error callback runs. Appending an empty
                // string to message always gives a non-null String.
                if(t.isSuccess && t.data!=null && t.data!!.carInsuranceBiddingDetailsBase != null){
                    mView?.getInsuranceDetailSuccess(t.data!!.carInsuranceBiddingDetailsBase)
                }else{
                    mView?.getInsuranceDetailError(t.message + "")
                }
            }
        })
    }

}
