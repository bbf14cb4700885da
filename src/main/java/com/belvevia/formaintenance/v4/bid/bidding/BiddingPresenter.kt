/*
 * Loads the orders the user has taken part in from mModel and turns each response into
 * IOrderListUI items through OrderFactory before handing them to the view. Both fetches subscribe
 * with bindToLifecycle(), and the optional caller observer is passed into ObserverWrapper2. Both
 * override its tansformation step and its onNextTansformation step. A single-order fetch updates
 * one item in place. A list fetch replaces the list on page 1 and appends on any later page.
 */
package com.belvevia.formaintenance.v4.bid.bidding

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferListResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferObjectResponse
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2

import io.reactivex.Observer

class BiddingPresenter : BasePresenterV4<IBiddingContract.View>(), IBiddingContract.Presenter {
    override fun fetchPartInObject(orderNumber: String?, observer: Observer<List<IOrderListUI>>?) {
        // the first two request parameters keep their defaults
        mModel.fetchPartInObject(
                orderNumber = orderNumber)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper2<TakePartInOfferObjectResponse, List<IOrderListUI>>(observer) {
                    // The response holds one order, so the result has zero or one item; when
                    // OrderFactory returns null the list stays empty.
                    override fun tansformation(t: TakePartInOfferObjectResponse): List<IOrderListUI> {
                        val result = arrayListOf<IOrderListUI>()
                        val order = OrderFactory.create(t.data)
                        if (order != null) {
                            result.add(order)
                        }
                        return result
                    }

                    override fun onNextTansformation(r: List<IOrderListUI>) {
                        super.onNextTansformation(r)
                        // The guard skips onUpdateItem when the factory could not build the order,
                        // so an empty result never touches the view.
                        if (r.isNotEmpty())
                            mView?.onUpdateItem(r[0])
                    }
                })
    }

    override fun fetchPartInlist(
            serviceModule: String?,
            page: Int,
            pageSize: Int,
            thePrice: ThePrice,
            offerState: OfferStateFilter,
            observer: Observer<List<IOrderListUI>>?) {
        // the first two request parameters keep their defaults
        mModel.fetchPartInlist(
                serviceModule = serviceModule,
                page = page,
                pageSize = pageSize,
                thePrice = thePrice.value,
                offerState = offerState.value)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper2<TakePartInOfferListResponse, List<IOrderListUI>>(observer) {
                    override fun tansformation(t: TakePartInOfferListResponse): List<IOrderListUI> {
                        val result = arrayListOf<IOrderListUI>()
                        // A null data list gives an empty result, and entries the factory rejects
                        // are dropped, so a page can come back shorter than pageSize.
                        t.data?.forEach { data: TakePartInOfferData ->
                            OrderFactory.create(data)?.let {
                                result.add(it)
                            }
                        }
                        return result
                    }

                    override fun onNextTansformation(r: List<IOrderListUI>) {
                        super.onNextTansformation(r)
                        // page is captured from the enclosing call: page 1 replaces the whole list
                        // (pull to refresh), while page 2 or higher is appended via
                        // onLoadMoreData.
                        if (page == 1) {
                            mView?.onRefreshData(r)
                        } else {
                            mView?.onLoadMoreData(r)
                        }
                    }
                })
    }
}
