/*
 * Declares the bid-detail presenter contract and a default body for its one request method.
 * getInsuranceOrderDetail fetches the bidding details through the repository with simpleSubscribe
 * and sends the outcome to view callbacks on the same object. A response without data and a thrown
 * error both end in getInsuranceDetailError, after the dialog is dismissed.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.jallalor.framework.mvp.showToast

interface InsuranceBidDetailPresenter {
    interface IInsuranceBidDetailView : IBaseMvpView {
        fun getInsuranceDetailError(error: String?)
        fun getInsuranceDetailSuccess(data: CarInsuranceInfoDto?)
    }

    /**
     * Because this interface extends the view interface too, the success and error calls inside
     * the observer resolve on the implementing object itself.
     */
    interface InsuranceOrderDetailPresenter : InsuranceBidDetailPresenter, IInsuranceBidDetailView, IBaseMvpPresenter {
        override fun getInsuranceOrderDetail(orderNumber: String?) {
            // orderNumber must be non-null; the !! throws before any request is made.
            simpleSubscribe(
                getRepository().fetchBiddingDetails(orderNumber = orderNumber!!),
                this,
                object : BaseObserver<GetBiddingDetailsResponse>(this, null, null) {
                    override fun onNext(t: GetBiddingDetailsResponse) {
                        super.onNext(t)
                        // The dialog is dismissed before the view callback on both the success
                        // path and the error path.
                        dismissDialog()
                        // A response with null data is reported to the view as an error.
                        val data = t.data
                        if (data == null) {
                            getInsuranceDetailError(null)
                            return
                        }
                        // Only the nested carInsuranceBiddingDetailsBase reaches the view, and it
                        // may still be null.
                        getInsuranceDetailSuccess(data.carInsuranceBiddingDetailsBase)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        // The string template turns a null message into the text null for both the
                        // toast and the view.
                        showToast("${e.message}")
                        getInsuranceDetailError("${e.message}")
                    }
                }
            )
        }
    }

    fun getInsuranceOrderDetail(orderNumber: String?)
}
