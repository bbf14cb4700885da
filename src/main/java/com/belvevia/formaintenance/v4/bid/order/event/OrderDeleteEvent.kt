package com.belvevia.formaintenance.v4.bid.order.event

import com.belvevia.formaintenance.v4.bid.order.IOrder

/**
 * 删除订单通知事件
 *
 * @param order 订单
 */
class OrderDeleteEvent(val order: IOrder)
