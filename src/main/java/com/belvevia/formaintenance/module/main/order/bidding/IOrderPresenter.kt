/*
 * Defines an asynchronous fetch of one page of repair orders: the list is delivered to success, or
 * an optional message to error.
 */
package com.belvevia.formaintenance.module.main.order.bidding

import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

interface IOrderPresenter {


    /**
     * 获得维修的订单列表
     *
     * @param status 页码
     * @param state 订单状态筛选值
     */
    fun getOrderList(
        guid: String,
        status: Int,
        username: String,
        is_the_price: String,
        state: String,
        success: (List<RepairOrder>) -> Unit,
        error: (String?) -> Unit
    )
}
