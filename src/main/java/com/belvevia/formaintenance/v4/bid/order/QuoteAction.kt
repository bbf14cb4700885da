/*
 * Wraps the order's quote method as an OrderAction with a fixed text.
 */
package com.belvevia.formaintenance.v4.bid.order

class QuoteAction(order: IOrder) : OrderAction(order, "立即报价", order::quote)
