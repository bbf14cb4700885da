/*
 * Loads one page of waiting-bid orders and hands them to the view. fetchBiddingList turns the
 * typed filter arguments into their raw values and requests the list from mModel, with the
 * subscription bound to the presenter lifecycle. An ObserverWrapper2 built on the optional caller
 * observer converts each BiddingListResponse into IOrderListUI items through OrderFactory. The
 * page number then decides whether the view refreshes its list or adds the items to it.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.Client
import com.belvevia.formaintenance.v4.base.constant.Customer
import com.belvevia.formaintenance.v4.base.constant.OrderBy
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingListResponse
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2
import io.reactivex.Observer

class WaitBidPresenter : BasePresenterV4<IWaitBidContract.View>(),
    IWaitBidContract.Presenter {

    override fun fetchBiddingList(
        serviceModule : String?,
        page : Int,pageSize : Int,
        thePrice: ThePrice,city: String,
        latitude: String, longitude: String,
        vehicleNum: String?,
        serviceMode: ServiceMode?,
        allowContact: AllowContact?,
        customer: Customer?,
        client: Client?,
        orderBy : OrderBy,
        observer: Observer<List<IOrderListUI>>?
    ) {
        // Each nullable filter is sent as its value, or as null when the filter is absent;
        // thePrice and orderBy always send their values.
        mModel.fetchBiddingList(serviceModule = serviceModule, page = page,pageSize = pageSize,thePrice = thePrice.value,
            city = city,latitude = latitude,longitude = longitude,vehicleNum = vehicleNum,
                serviceMode = serviceMode?.value,allowContact = allowContact?.value,
                customer = customer?.value,client = client?.value,orderBy = orderBy.value).subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper2<BiddingListResponse, List<IOrderListUI>>(observer) {
                // A null data field gives an empty list. Any entry for which OrderFactory.create
                // returns null is dropped, so a response of 10 entries with 2 such entries yields
                // 8 items.
                override fun tansformation(t: BiddingListResponse): List<IOrderListUI> {
                    return mutableListOf<IOrderListUI>().apply {
                        t.data?.forEach {
                            OrderFactory.create(it)?.run {
                                add(this)
                            }
                        }
                    }
                }
                override fun onNextTansformation(r: List<IOrderListUI>) {
                    super.onNextTansformation(r)
                    // Only page 1 counts as a refresh, and every other page number, 0 included, is
                    // added as more data; when no view is attached, neither call runs.
                    if (page == 1) {
                        mView?.onRefreshData(r)
                    } else {
                        mView?.onLoadMoreData(r)
                    }
                }
            })
    }

}
