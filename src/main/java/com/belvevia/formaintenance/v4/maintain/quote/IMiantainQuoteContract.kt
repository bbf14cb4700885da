/*
 * Declares the view and presenter contract for building a maintenance quote for a bidding. The
 * view supplies context such as the service mode, offer id and bidding number, and it renders
 * totals, item rows, errors and navigation. The presenter edits the offer item list, recalculates
 * totals, fetches existing offer details and posts the quote. Item additions and removals go
 * through the presenter and have same-named methods on the view.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

import java.math.BigDecimal

interface IMiantainQuoteContract {
    interface View : IView {
        fun serviceMode(): String
        fun offerId(): String
        /**
         * 招标单号
         * */
        fun biddingNumber(): String
        /**
         * BigDecimal keeps currency amounts exact, and the overall total is passed with its
         * material and work parts.
         */
        fun showTotal(total: BigDecimal, materialTotal: BigDecimal, workTotal: BigDecimal)
        fun addOfferListItem(dto: MaintainPreciseItemDto)
        fun gotoBidding()
        fun gotoHomeDelivery(dto: MaintainPreciseItemDto, address: UserAddress?)
        fun gotoDiscount(dto: MaintainPreciseItemDto)
        fun addOfferItem(item: MaintainOfferItemDto)
        fun removeOfferItem(position: Int)
        fun showBottomItem(dto: MaintainPreciseItemDto)
        fun postBiddingOffer(dto: MaintainPreciseItemDto)
        /**
         * A no-argument overload beside the three-value showTotal.
         */
        fun showTotal()
        /**
         * indexPos picks the item row to mark as erroneous.
         */
        fun showErrorProject(indexPos: Int)
    }

    interface Presenter : IPresenter {
        fun initData()
        fun fetchOfferDetails(offerId: String)
        /**
         * Returns the new item, which fits the view's addOfferItem parameter.
         */
        fun addOfferItem(): MaintainOfferItemDto
        fun removeOfferItem(position: Int)
        /**
         * Unlike the offer-details contract, the observer here has no default and must be passed,
         * even if only as null.
         */
        fun postBiddingOffer(dto: MaintainPreciseItemDto, observer: Observer<BiddingOfferResponse>?)
        /**计算总价*/
        fun calcTotal()
        /**报价完成保存本地，显示报价详情*/
        fun nextStep()
    }
}
