/*
 * The default label depends on isBid(): bid orders and other orders show different texts.
 */
package com.belvevia.formaintenance.v4.bid.order

class CancelQuoteAction(order: IOrder, name: String = (if (order.isBid()) "撤销报价" else "撤销抢单")) : OrderAction(order, name, order::cancelQuote)
