/*
 * Contract for a spraypaint sell order detail screen: a presenter interface, a view callback
 * interface, and a combined interface whose default methods fetch or delete an order through the
 * v4 repository. Because the combined type is itself the view, each response handler calls its own
 * callbacks directly. Every reply first closes the loading dialog, then reports either the result
 * or the error message.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.repository as v4Repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypaintOrderDto
import com.jallalor.framework.mvp.showToast

interface ISpraypaintSellOrderDetailPresenter {

    fun getSpraypaintSellOrderDetail(orderNumber: String?)

    fun deleteSpraypaintSellOrder(orderNumber: String?)

    interface ISpraypaintSellOrderDetailView : IBaseMvpView {
        fun getSpraypaintSellOrderDetailSuccess(data: SpraypaintOrderDto?)

        fun getSpraypaintSellOrderDetailError(error: String?)

        fun deleteSpraypaintSellOrderSuccess()

        fun deleteSpraypainthSellOrderError(message: String?)
    }

    interface SpraypaintSellOrderDetailPresenter : IBaseMvpPresenter, ISpraypaintSellOrderDetailPresenter,
        ISpraypaintSellOrderDetailView {
        override fun getSpraypaintSellOrderDetail(orderNumber: String?) {
            // orderNumber must be non-null, since the !! throws NullPointerException before any
            // request starts. Both simpleSubscribe and BaseObserver receive this same object,
            // which acts as presenter and view at once.
            v4Repository.fetchGrabOrderDetails(orderNum = orderNumber!!).simpleSubscribe(
                this,
                object : BaseObserver<GrabOrderDetailsResponse>(this) {
                    override fun onNext(t: GrabOrderDetailsResponse) {
                        super.onNext(t)
                        dismissDialog()

                        // Only the metalOrder part of the response data reaches the view, and
                        // t.data is read without a null check.
                        getSpraypaintSellOrderDetailSuccess(t.data.metalOrder)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        // The message is string-interpolated, so a throwable without a message
                        // produces the text "null". The same string goes to both the toast and the
                        // error callback.
                        showToast("${e.message}")
                        getSpraypaintSellOrderDetailError("${e.message}")
                    }
                }
            )
        }

        override fun deleteSpraypaintSellOrder(orderNumber: String?) {
            // Same flow as the detail fetch, but it uses the delete submission and the delete
            // callbacks.
            v4Repository.submitGrabOrderDelete(orderNum = orderNumber!!).simpleSubscribe(
                this,
                object : BaseObserver<GrabOrderDeleteResponse>(this) {
                    override fun onNext(t: GrabOrderDeleteResponse) {
                        super.onNext(t)
                        dismissDialog()

                        // The response body is not inspected, so any onNext counts as a successful
                        // delete.
                        deleteSpraypaintSellOrderSuccess()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        showToast("${e.message}")
                        deleteSpraypainthSellOrderError("${e.message}")
                    }
                }
            )
        }
    }
}
