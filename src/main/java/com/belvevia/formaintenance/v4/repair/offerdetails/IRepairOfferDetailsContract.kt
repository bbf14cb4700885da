/*
 * Declares the MVP contract for a repair offer details screen, where the presenter fetches details
 * for an offer ID, optionally passing results to a caller-supplied observer, and the view receives
 * the offer info.
 */
package com.belvevia.formaintenance.v4.repair.offerdetails

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferInfoDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observer

interface IRepairOfferDetailsContract {
    interface View : IView {
        /**
         * 获取报价详情成功，更新UI显示
         */
        fun showOfferDetails(info: RepairOfferInfoDto)
    }

    interface Presenter : IPresenter {
        /**
         * The observer defaults to null, so callers may omit it.
         */
        fun fetchOfferDetails(offerId: String, observer: Observer<GetOfferDetailsResponse>? = null)
    }
}
