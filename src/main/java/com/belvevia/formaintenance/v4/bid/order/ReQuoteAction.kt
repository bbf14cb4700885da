/*
 * Wraps the order's reQuote method as an OrderAction with a fixed text.
 */
package com.belvevia.formaintenance.v4.bid.order

class ReQuoteAction(order: IOrder) : OrderAction(order, "重新报价", order::reQuote)
