/*
 * Pairs a view and presenter contract for fetching an order's evaluation: commentDetail takes an
 * order number, and the view receives an EvaluationBean or an error message.
 */
package com.belvevia.formaintenance.v4.common.presenter

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.EvaluationBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface IEvaluateView {

    interface View : IView {

        fun commentDetailSuccess(data: EvaluationBean)

        fun commentDetailError(message: String)

    }

    interface Presenter : IPresenter {

        fun commentDetail(orderNum: String)

    }

}
