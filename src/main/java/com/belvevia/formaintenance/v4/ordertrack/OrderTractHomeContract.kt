/*
 * Contract between the order-tracking home screen and its presenter: the presenter loads one
 * order's tracking detail by order number and reports back through the View's success or error
 * callback.
 */
package com.belvevia.formaintenance.v4.ordertrack

import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface OrderTractHomeContract {
    interface View : IView {
        //订单跟踪详情成功
        fun getOrderTractDetailSuccess(data: OrderTractDetailBean)
        //订单跟踪详情失败
        fun getOrderTractError()
    }

    interface Presnter : IPresenter {
        fun getOrderTractDetail(orderNum : String)
    }
}
