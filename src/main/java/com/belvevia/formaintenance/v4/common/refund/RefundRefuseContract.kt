/*
 * Contract for refusing or changing a refund: each presenter call takes an order number and result
 * text, a change also takes a state, and the view has one success callback per action.
 */
package com.belvevia.formaintenance.v4.common.refund

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface RefundRefuseContract {

    interface View : IView {
        val progressView: ProgressView
        fun refundRefuseSuccess()
        fun refundChangeSuccess()
    }

    interface Presenter : IPresenter {
        fun refundRefuse(orderNum: String, result:String)
        fun refundChange(orderNum: String, result:String, state: String)
    }

}
