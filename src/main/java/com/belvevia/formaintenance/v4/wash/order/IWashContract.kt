/*
 * MVP contract for order rejection: the presenter receives a string-keyed parameter map, and the
 * view gets a success flag plus an optional message.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface IWashContract {
    //Presenter 契约
    interface Presenter : IPresenter{
        fun rejectionOrder(params: HashMap<String, Any?>)
    }

    //View 契约
    interface View : IView{
        fun rejectionOrderResult(success: Boolean, msg: String?)
    }
}
