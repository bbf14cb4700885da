package com.belvevia.formaintenance.v4.bid.order.event

import com.belvevia.formaintenance.v4.bid.order.IOrder

/**
 * 删除出价通知
 *
 * @param order 订单信息
 */
class OfferDeleteEvent(val order: IOrder)
