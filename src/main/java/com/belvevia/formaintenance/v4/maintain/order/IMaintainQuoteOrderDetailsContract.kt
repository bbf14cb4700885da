/*
 * Contract for the quote order details screen: the presenter fetches an order's details or posts a
 * statement with a check code, and the view shows the details or an empty state.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrderDetailDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IMaintainQuoteOrderDetailsContract {
    interface View : IView {
        fun showOrderDetails(data: MaintainOrderGrabOrderDetailDto)
        /**
         * MaintainQuoteOrderDetailsPresenter calls this only when a fetch fails with its exact
         * order-missing message.
         */
        fun showEmptyOrder()
    }

    interface Presenter : IPresenter {
        fun fetchGrabOrderDetails(
                orderNum: String,
                observer: Observer<MaintainOrderGrabOrderDetailDto>? = null
        )

        fun postGrabStatementOrder(
                orderNum: String,
                checkCode: String,
                observer: Observer<GrabStatementOrderResponse>? = null
        )
    }
}
