/*
 * Fetches insurance bidding details for an order and reports them through view callbacks. The
 * nested presenter interface extends the request contract, the view contract and
 * IBaseMvpPresenter, so one implementing class supplies the callbacks and inherits the default
 * request bodies. Each request goes through simpleSubscribe, and its observer sends results back
 * to that same object.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetInsurancePublishDetailsResponse

interface IIInsuranceOfferPricePresenter {

    fun getInsuranceItems(orderNumber: String)

    fun quotedPrice()

    interface IInsuranceOfferPriceView : IBaseMvpView {
        fun quotedPriceSuccess()
        fun quotedPriceError(error: String?)
        fun getInsuranceItemsSuccess(preCaseBean: CarInsuranceInfoDto?)
        fun getInsuranceItemsError(error: String?)
    }

    interface IInsuranceOfferPricePresenter : IIInsuranceOfferPricePresenter, IInsuranceOfferPriceView,
        IBaseMvpPresenter {

        override fun quotedPrice() {

        }

        override fun getInsuranceItems(orderNumber: String) {
            // Uses the shared top-level repository rather than the presenter's own
            simpleSubscribe(
                getRepository().fetchInsurancePublishDetails(orderNumber = orderNumber),
                this,
                object : BaseObserver<GetInsurancePublishDetailsResponse>(this, null, null) {
                    // BaseObserver's own onNext runs first. Only the
                    // carInsuranceBiddingDetailsBase part of the response data reaches the view,
                    // whose parameter accepts null.
                    override fun onNext(t: GetInsurancePublishDetailsResponse) {
                        super.onNext(t)
                        getInsuranceItemsSuccess(t.data.carInsuranceBiddingDetailsBase)
                    }

                    // The base handling runs before the view is told. e.message can be null, which
                    // the nullable error parameter allows.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getInsuranceItemsError(e.message)
                    }
                }
            )
        }
    }
}
