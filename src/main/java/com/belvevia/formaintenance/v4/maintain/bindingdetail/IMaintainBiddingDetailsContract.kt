/*
 * Contract between the view and presenter for maintenance bidding details. The presenter fetches
 * details by order number. The view then shows the returned info, shows an error message, or opens
 * a diagnosis report by its id.
 */
package com.belvevia.formaintenance.v4.maintain.bindingdetail

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainInfoDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IMaintainBiddingDetailsContract {
    interface View : IView {
        fun gotoDiagnosisReport(diagnosticId: String)
        fun showBiddingDetailsError(message: String)
        fun showBiddingDetails(info: MaintainInfoDto)
    }

    interface Presenter : IPresenter {
        /**
         * Callers may omit the observer, in which case it defaults to null.
         */
        fun fetchBiddingDetails(orderNumber: String, observer: Observer<GetBiddingDetailsResponse>? = null)
    }

}
