/*
 * Loads one page of either the grab-order list or the refund-order list and hands the result both
 * to the view and to an optional caller observer. Both branches call the same model method,
 * fetchGrabOrderList; they differ only in which filter state's value is sent and which
 * OrderFactory method builds each item. In each response, the unread counts go to the view first,
 * then the converted list goes to onRefreshData or onLoadMoreData depending on the page.
 * Subscriptions are bound to the presenter lifecycle through bindToLifecycle.
 */
package com.belvevia.formaintenance.v4.bid.orderlist

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.OrderRefundFilterState
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderListResponse
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2

import io.reactivex.Observer

/**
 * 订单列表的Presenter
 */
class OrderPresenter : BasePresenterV4<IOrderContract.View>(), IOrderContract.Presenter {

    /**
     * A false flag uses state and ignores orderRefundFilterState; a true flag does the reverse.
     */
    override fun getOrderList(showRefundList: Boolean, serviceModule: String?, state: OrderFilterState?, orderRefundFilterState: OrderRefundFilterState?, page: Int, pageSize: Int, observer: Observer<List<IOrderListUI>>?) {
        if (!showRefundList){
            fetchGrabOrderList(serviceModule,state,page,pageSize,observer)
        }else{
            fetchGrabRefundOrderList(serviceModule,orderRefundFilterState,page,pageSize,observer)
        }
    }

    override fun fetchGrabOrderList(serviceModule: String?, state: OrderFilterState?,page:Int, pageSize: Int,observer: Observer<List<IOrderListUI>>?) {
        // A null state sends a null filter value to the model.
        mModel.fetchGrabOrderList(serviceModule = serviceModule,state = state?.value,page = page,
                pageSize = pageSize).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper2<GrabOrderListResponse, List<IOrderListUI>>(observer){

            override fun tansformation(t: GrabOrderListResponse): List<IOrderListUI> {
                // The counts are shown even when data is null or empty, before any list is
                // delivered.
                mView?.onShowUrReadMsg(t.countByState)
                val list = ArrayList<IOrderListUI>()
                t.data?.forEach {
                    // Entries the factory maps to null are dropped, so 10 entries with 2 nulls
                    // yield a list of 8.
                    OrderFactory.create(it)?.let { list.add(it) }
                }
                return list
            }

            override fun onNextTansformation(r: List<IOrderListUI>) {
                super.onNextTansformation(r)
                // Only page 1 replaces the list; every other page number is appended as more data.
                if (page == 1)
                   mView?.onRefreshData(r)
                else
                    mView?.onLoadMoreData(r)
            }
        })
    }

    override fun fetchGrabRefundOrderList(serviceModule: String?, state: OrderRefundFilterState?, page: Int, pageSize: Int,observer: Observer<List<IOrderListUI>>?) {
        // This is the same model call as the grab list; the refund-ness comes only from the state
        // value and the factory below.
        mModel.fetchGrabOrderList(serviceModule = serviceModule,state = state?.value
                ,page = page, pageSize = pageSize).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper2<GrabOrderListResponse, List<IOrderListUI>>(observer){
            override fun tansformation(t: GrabOrderListResponse): List<IOrderListUI> {
                mView?.onShowUrReadMsg(t.countByState)
                val list = ArrayList<IOrderListUI>()
                t.data?.forEach {
                    // Refund entries use createRefund, and unmapped entries are likewise skipped.
                    OrderFactory.createRefund(it)?.let { list.add(it) }
                }
                return list
            }

            override fun onNextTansformation(r: List<IOrderListUI>) {
                super.onNextTansformation(r)
                // This is the same page rule as the grab list: page 1 refreshes and later pages
                // append.
                if (page == 1)
                    mView?.onRefreshData(r)
                else
                    mView?.onLoadMoreData(r)
            }
        })
    }


}
