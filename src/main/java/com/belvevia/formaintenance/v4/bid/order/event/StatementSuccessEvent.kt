package com.belvevia.formaintenance.v4.bid.order.event

/**
 * 对账成功通知
 *
 * @param orderNumber 询价订单号
 */
class StatementSuccessEvent(val orderNumber : String)
