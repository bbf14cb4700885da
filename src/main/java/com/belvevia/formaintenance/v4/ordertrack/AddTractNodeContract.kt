/*
 * Declares the view and presenter pair for adding a tracking record to an order. createTractRecord
 * takes the order number, text and an images string, and createTractRecordSuccess is the view's
 * success callback.
 */
package com.belvevia.formaintenance.v4.ordertrack

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface AddTractNodeContract {

    interface View : IView {
        fun createTractRecordSuccess()
        val progressView: ProgressView
    }

    interface Presenter : IPresenter {
        fun createTractRecord(
            orderNum: String,
            content: String, images: String
        )
    }
}
