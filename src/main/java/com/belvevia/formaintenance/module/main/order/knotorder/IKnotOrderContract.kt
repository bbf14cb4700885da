/*
 * Pairs a presenter that knots an order from its details response and a knot code with a view told
 * of success through that response type.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse

interface IKnotOrderContract {

    interface IPresenter : IBaseMvpPresenter {
        fun knotOrder(resp: GrabCheckOrderDetailsResponse, knotCode: String)
    }

    interface IView : IBaseMvpView {
        fun knotOrderSuccess(orderInfo: GrabCheckOrderDetailsResponse)
    }
}
