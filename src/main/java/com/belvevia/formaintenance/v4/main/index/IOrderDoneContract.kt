package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observer

/**
 * Settling an order: a check code (scanned or typed) is looked up, and the order it belongs to
 * is opened for confirmation.
 */
interface IOrderDoneContract {

    interface View : IView {
        /**
         * The check code goes along so that the order can be settled with it.
         */
        fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String)
    }

    interface Presenter : IPresenter {
        /**
         * The observer is optional.
         */
        fun fetchGrabCheck(checkCode: String, observer: Observer<GrabCheckOrderDetailsResponse>? = null)
    }
}
