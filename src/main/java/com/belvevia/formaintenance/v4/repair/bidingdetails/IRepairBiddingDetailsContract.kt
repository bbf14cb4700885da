/*
 * Defines the view-presenter contract for repair bidding details: the presenter loads details by
 * order number, and the view shows them, shows an error message, or opens a diagnosis report.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairInfoDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IRepairBiddingDetailsContract {
    interface View : IView {
        fun showBiddingDetails(info: RepairInfoDto)
        fun showBiddingDetailsError(message: String)
        fun gotoDiagnosisReport(diagnosticId: String)
    }

    interface Presenter : IPresenter {
        /**
         * The observer defaults to null, so callers may leave it out.
         */
        fun fetchBiddingDetails(
            orderNumber: String,
            observer: Observer<GetBiddingDetailsResponse>? = null
        )
    }
}
