/*
 * Contract for a refund detail screen: the presenter fetches a refund by order number or agrees to
 * it, and the view receives a RefundDetailBean or an error signal.
 */
package com.belvevia.formaintenance.v4.common.refund

import com.belvevia.formaintenance.v4.base.repository.service.common.RefundDetailBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface RefundHomeContract {

    interface View : IView {
        val progressView: ProgressView
        fun getRefundDetailError()
        fun getRefundDetailSuccess(data: RefundDetailBean)
    }

    interface Presenter : IPresenter {
        fun getRefundDetail(orderNum: String)
        fun refundAgree(orderNum: String)
    }

}
