/*
 * Defines the detail contract for a maintenance sell order, with default methods that fetch or
 * delete the order through the repository and report back through view callbacks. The nested
 * presenter interface extends both the presenter contract and the view. A single implementing
 * class therefore starts the requests and also receives their results. Each response first
 * dismisses the dialog and then calls the matching success or error callback.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto
import com.jallalor.framework.mvp.showToast

interface IMaintainSellOrderDetailPresenter {

    fun getMaintainSellOrderDetail(orderNumber: String?)

    fun deleteMaintainSellOrder(orderNumber: String?)

    interface MaintainSellOrderDetailPresenter: IMaintainSellOrderDetailPresenter, IMaintainSellOrderDetailView, IBaseMvpPresenter {
        override fun getMaintainSellOrderDetail(orderNumber: String?) {
            // orderNumber must be non-null, since the !! throws NullPointerException before any
            // request is made. Only t.data.maintainOrder is handed to the view.
            getRepository().fetchGrabOrderDetails(orderNum = orderNumber!!).simpleSubscribe(this, object : BaseObserver<GrabOrderDetailsResponse>(this) {
                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    dismissDialog()
                    getMaintainSellOrderDetailSuccess(t.data.maintainOrder)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissDialog()
                    // The label makes the presenter, not the anonymous observer, the receiver of
                    // showToast. A null message is shown as the text "null".
                    this@MaintainSellOrderDetailPresenter.showToast("${e.message}")
                    getMaintainSellOrderDetailError("${e.message}")
                }

            })
        }

        override fun deleteMaintainSellOrder(orderNumber: String?) {
            // Carries the same non-null requirement as the fetch. The response body is never read,
            // so success only signals that the call completed.
            getRepository().submitGrabOrderDelete(orderNum = orderNumber!!).simpleSubscribe(this, object : BaseObserver<GrabOrderDeleteResponse>(this) {
                override fun onNext(t: GrabOrderDeleteResponse) {
                    super.onNext(t)
                    dismissDialog()
                    deleteMaintainSellOrderSuccess()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissDialog()
                    this@MaintainSellOrderDetailPresenter.showToast("${e.message}")
                    deleteMaintainhSellOrderError("${e.message}")
                }

            })
        }
    }

    /**
     * Implemented by the same class that mixes in MaintainSellOrderDetailPresenter, whose default
     * methods call these callbacks.
     */
    interface IMaintainSellOrderDetailView: IBaseMvpView {
        fun getMaintainSellOrderDetailSuccess(data: MaintainOrderDto?)

        fun getMaintainSellOrderDetailError(error: String?)

        fun deleteMaintainSellOrderSuccess()

        fun deleteMaintainhSellOrderError(message: String?)
    }

}
