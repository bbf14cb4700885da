/*
 * Fetches and deletes a wash sell order by its order number through the shared v4 repository, and
 * reports each outcome back through view callbacks. The presenter interface extends both the
 * presenter and view contracts, so one implementing class supplies the view methods and
 * dismissDialog while these default methods supply the requests. Each response first runs the
 * BaseObserver handling, then dismisses the dialog, then calls the matching success or error
 * callback.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.repository as v4Repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarWashOrderDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.framework.mvp.showToast

interface IWashSellOrderDetailPresenter {

    fun getWashSellOrderDetail(orderNumber: String?)

    fun deleteWashSellOrder(orderNumber: String?)

    interface IWashSellOrderDetailView : IBaseMvpView {
        fun getWashSellOrderDetailSuccess(data: CarWashOrderDto?)

        fun getWashSellOrderDetailError(error: String?)

        fun deleteWashSellOrderSuccess()

        fun deleteWashSellOrderError(message: String?)
    }

    /**
     * Results are delivered to the same object that made the call, since the implementer is also
     * the view; there is no separate view reference to clear or check.
     */
    interface WashSellOrderDetailPresenter : IWashSellOrderDetailPresenter,
            IWashSellOrderDetailView, IBaseMvpPresenter {
        /**
         * orderNumber!! throws NullPointerException before any request is made when the number is
         * null; deleteWashSellOrder does the same.
         */
        override fun getWashSellOrderDetail(orderNumber: String?) {
            // The shared v4 repository, not the presenter's own repository property
            v4Repository.fetchGrabOrderDetails(orderNum = orderNumber!!).simpleSubscribe(this, object : BaseObserver<GrabOrderDetailsResponse>(this, null, null) {
                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    dismissDialog()
                    // Only the carWashOrder part of the response data reaches the view.
                    getWashSellOrderDetailSuccess(t.data.carWashOrder)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissDialog()
                    // e.message + "" always yields a String, so a null message becomes the text
                    // "null"; the same text is shown as a toast and passed to the error callback.
                    this@WashSellOrderDetailPresenter.showToast(e.message + "")
                    getWashSellOrderDetailError(e.message + "")
                }
            })
        }

        override fun deleteWashSellOrder(orderNumber: String?) {
            v4Repository.submitGrabOrderDelete(orderNum = orderNumber!!).simpleSubscribe(this, object : BaseObserver<GrabOrderDeleteResponse>(this, null, null) {
                override fun onNext(t: GrabOrderDeleteResponse) {
                    super.onNext(t)
                    dismissDialog()
                    // The delete response body is not passed on; success carries no data.
                    deleteWashSellOrderSuccess()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissDialog()
                    this@WashSellOrderDetailPresenter.showToast(e.message + "")
                    deleteWashSellOrderError(e.message + "")
                }

            })
        }

    }
}
