package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.MessageTypeCount
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observer

/**
 * The home tab: business statistics for a time range, the unread messages, the shop's current
 * city and the check whether the store information must be completed first.
 */
interface IIndexContract {

    interface View : IView {
        /**
         * The data may be null.
         */
        fun showBusinessStatistical(data: BusinessStatisticalData?)

        /**
         * The count may be null.
         */
        fun showUnreadCount(count: MessageTypeCount?)

        fun showCity(city: String)

        /** The server demands the store information be completed first: the completion prompt. */
        fun showCompleteBusinessInfo()
    }

    interface Presenter : IPresenter {
        /**
         * The range asked for here is the one reloadBusinessStatistical repeats.
         */
        fun loadBusinessStatistical(startDate: String, endDate: String, observer: Observer<BusinessStatisticalResp>? = null)

        /** The figures of the range last asked for again (after an order is settled). */
        fun reloadBusinessStatistical()

        fun loadUnreadCount()

        /**
         * Reports the city to the server; it is shown only once the server accepts it.
         */
        fun submitCurrentCity(city: String)

        /**
         * Asks whether the store information must be completed; the repository keeps the answer
         * (forceBusiness) and a forced one brings the completion prompt.
         */
        fun checkCompleteBusinessInfo()
    }
}
