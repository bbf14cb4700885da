/*
 * Declares the contract between the waiting-bid list screen and its presenter. The presenter
 * fetches one page of bidding orders, and the view takes each page either as fresh list contents
 * or as more items to add to the list.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.Client
import com.belvevia.formaintenance.v4.base.constant.Customer
import com.belvevia.formaintenance.v4.base.constant.OrderBy
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observer

interface IWaitBidContract {
    interface View : IView {
        /**
         * WaitBidPresenter calls this for page 1.
         */
        fun onRefreshData(data : List<IOrderListUI>)
        /**
         * WaitBidPresenter calls this for any page other than 1.
         */
        fun onLoadMoreData(data : List<IOrderListUI>)
        fun gotoBidding()
    }

    interface Presenter : IPresenter {
        /**
         * vehicleNum and observer default to null. serviceMode, allowContact, customer and client
         * are nullable and may be left out, while thePrice and orderBy are always required.
         */
        fun fetchBiddingList(serviceModule : String?,page : Int,pageSize : Int,thePrice: ThePrice,city: String,
                             latitude : String,longitude : String,
                             vehicleNum : String? = null,
                             serviceMode: ServiceMode?,
                             allowContact: AllowContact?,customer: Customer?,
                             client: Client?,
                             orderBy : OrderBy,
                             observer: Observer<List<IOrderListUI>>? = null)
    }
}
