package com.belvevia.formaintenance.v4.bid.order.event

/**
 * 报价成功事件
 *
 * @param biddingNumber 询价单号
 */
class QuoteSuccessEvent(val biddingNumber : String)
