/*
 * Declares the view and presenter pair for submitting a factory time for an order. addFactoryTime
 * takes the order number and time, and addFactoryTimeSuccess is the view's success callback.
 */
package com.belvevia.formaintenance.v4.ordertrack

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface ComeStoreTimeContract {

    interface View : IView {
        fun addFactoryTimeSuccess()
        val progeressView: ProgressView
    }

    interface Presenter : IPresenter {
        fun addFactoryTime(orderNum: String, factoryTime: String)
    }
}
