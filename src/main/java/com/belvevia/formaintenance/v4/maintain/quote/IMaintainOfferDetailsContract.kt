/*
 * Declares the view and presenter pair for showing one maintenance offer's details by its offer
 * id. The view gets either the offer info or a bare error signal.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOfferInfoDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IMaintainOfferDetailsContract {
    interface View : IView {
        fun showOfferDetails(info: MaintainOfferInfoDto)
        fun showOfferDetailsErorr()
    }

    interface Presenter : IPresenter {
        /**
         * The observer is optional and defaults to null.
         */
        fun fetchOfferDetails(offerId: String,
                              observer: Observer<GetOfferDetailsResponse>? = null)
    }
}
