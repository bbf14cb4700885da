package com.belvevia.formaintenance.module.message

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

/**
 * Contract between the message center screens (the center and its settings) and their presenter.
 */
interface MessageCenterContract {

    interface View : IView {

        /**
         * Lets the presenter show progress while the read-all request runs; may be null.
         */
        fun progressView(): ProgressView?

        /**
         * Called once the server has marked every message read.
         */
        fun readAllMessageSuccess()
    }

    interface Presenter : IPresenter {

        /**
         * Marks every message of the logged-in shop read (ims.bid.business.readAll).
         */
        fun readAllMessage()
    }
}
