/*
 * Pairs the view and presenter of the repair order detail screen. The presenter loads an order by
 * number or posts a grab statement with a check code, and the view shows either the loaded detail
 * or an empty-order state.
 */
package com.belvevia.formaintenance.v4.repair.orderdetails

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.repair.RepairOrderGrabOrderDetailDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IRepairOrderDetailsContract {
    interface View : IView {
        fun showOrderDetails(data : RepairOrderGrabOrderDetailDto)
        fun showEmptyOrder()
    }

    interface Presenter : IPresenter {
        /**
         * The observer is optional and defaults to null.
         */
        fun fetchGrabOrderDetails(
            orderNum: String,
            observer: Observer<RepairOrderGrabOrderDetailDto>? = null
        )

        fun postGrabStatementOrder(orderNum: String, checkCode: String, observer: Observer<GrabStatementOrderResponse>? = null)
    }
}
