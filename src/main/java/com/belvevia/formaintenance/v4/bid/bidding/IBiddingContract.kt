/*
 * Pairs the bidding screen's callbacks with the presenter's fetch calls. BiddingPresenter delivers
 * page-1 results to onRefreshData, later pages to onLoadMoreData, and a single-order lookup to
 * onUpdateItem.
 */
package com.belvevia.formaintenance.v4.bid.bidding

import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IBiddingContract {
    interface View : IView {
        fun onRefreshData(data: List<IOrderListUI>)
        fun onLoadMoreData(data: List<IOrderListUI>)
        fun onUpdateItem(data: IOrderListUI)
    }

    interface Presenter : IPresenter {
        fun fetchPartInObject(
                orderNumber: String? = null,
                observer: Observer<List<IOrderListUI>>? = null)

        /**
         * page, pageSize, thePrice and offerState have no defaults and follow the defaulted
         * serviceModule, so callers must name them or pass serviceModule too.
         */
        fun fetchPartInlist(
                serviceModule: String? = null,
                page: Int,
                pageSize: Int,
                thePrice: ThePrice,
                offerState: OfferStateFilter,
                observer: Observer<List<IOrderListUI>>? = null)
    }
}
