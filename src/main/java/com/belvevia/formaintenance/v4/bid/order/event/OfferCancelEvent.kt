package com.belvevia.formaintenance.v4.bid.order.event

import com.belvevia.formaintenance.v4.bid.order.IOrder

/**
 * 取消出价的通知
 *
 * @param order 订单
 */
class OfferCancelEvent(val order: IOrder)
