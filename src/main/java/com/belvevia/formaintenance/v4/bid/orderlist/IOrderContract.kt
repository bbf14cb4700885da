package com.belvevia.formaintenance.v4.bid.orderlist

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.OrderRefundFilterState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CountByState
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

/**
 * Contract between the order list screen and its presenter; both grab orders and refund orders are
 * shown on the same page.
 */
interface IOrderContract{

    /**
     * Every fetch takes an optional observer that is passed on to the request, so a caller can
     * also get the converted list besides the view callbacks.
     */
    interface Presenter : IPresenter{

        /**
         * 订单和退单在同一页面请求，这里放在一个方法进行获取
         *
         * @param showRefundList true为显示退单列表，false为展示抢单列表
         * @param serviceModule 服务模块ID
         * @param state 抢单状态
         * @param orderRefundFilterState 抢退单 状态可以为null
         * @param page 当前页
         * @param pageSize 页面数据容量
         */
        fun getOrderList(showRefundList : Boolean, serviceModule : String? = null ,state : OrderFilterState? = null,orderRefundFilterState: OrderRefundFilterState? = null,page: Int,pageSize : Int = 10, observer: Observer<List<IOrderListUI>>? = null)

        /**
         * 抢单接口
         *
         * @param serviceModule 服务模块ID
         * @param state 抢单状态
         * @param page 当前页
         * @param pageSize 页面数据容量
         */
        fun fetchGrabOrderList(serviceModule : String? = null ,state : OrderFilterState? = null,page: Int,pageSize : Int = 10, observer: Observer<List<IOrderListUI>>? = null)

        /**
         * 抢退单接口
         *
         * @param serviceModule 服务模块ID
         * @param state 抢退单状态
         * @param page 当前页
         * @param pageSize 页面数据容量
         */
        fun fetchGrabRefundOrderList(serviceModule : String? = null ,state : OrderRefundFilterState? = null,page: Int,pageSize : Int = 10, observer: Observer<List<IOrderListUI>>? = null)
    }

    /**
     * Page 1 results go to onRefreshData and later pages to onLoadMoreData; the view should
     * replace the list on refresh and append on load more.
     */
    interface View : IView{

        /**
         * 加载更多数据
         *
         * @param data 数据
         */
        fun onLoadMoreData(data: List<IOrderListUI>)

        /**
         * 刷新列表
         *
         * @param data 数据
         */
        fun onRefreshData(data: List<IOrderListUI>)

        /**
         * 小红点数据展示
         *
         * @param countByState 统计的小红点
         */
        fun onShowUrReadMsg(countByState : CountByState?)
    }
}
