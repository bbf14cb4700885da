/*
 * Loads and deletes a grab order by its number and passes each result to the attached view. Both
 * methods take the same path. A model call builds the request, subscribeLifecycle binds it to this
 * presenter's lifecycle, and the observer calls the view's success callback or its error callback.
 * mView is called with ?., so a result that arrives with no view attached is dropped.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse

class InsuranceOrderDetailPresenterV4 : BasePresenterV4<InsuranceOrderDetailViewV4.View>(), InsuranceOrderDetailViewV4.Presenter {

    override fun getInsuranceOrderDetail(orderNumber: String?) {
        // orderNumber must not be null, because the !! throws before any request is made.
        mModel
                .fetchGrabOrderDetails(orderNum = orderNumber!!)
                .subscribeLifecycle(bindToLifecycle(), object : BaseObserver<GrabOrderDetailsResponse>() {
                    override fun onNext(t: GrabOrderDetailsResponse) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // Only the insuranceOrder part of the response data reaches the view.
                            mView?.getInsuranceOrderDetailSuccess(t.data.insuranceOrder)
                        } else {
                            mView?.getInsuranceOrderDetailError(t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed transport and an unsuccessful response both end in the same
                        // error callback, so the view receives only a message and cannot tell them
                        // apart.
                        mView?.getInsuranceOrderDetailError(e.message)
                    }
                })
    }

    override fun deleteInsuranceOrder(orderNumber: String?) {
        mModel
                .submitGrabOrderDelete(orderNum = orderNumber!!)
                .subscribeLifecycle(bindToLifecycle(), object : BaseObserver<GrabOrderDeleteResponse>() {
                    override fun onNext(t: GrabOrderDeleteResponse) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            mView?.deleteInsuranceOrderSuccess()
                        } else {
                            mView?.deleteInsuranceOrderError(t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.deleteInsuranceOrderError(e.message)
                    }
                })
    }
}
