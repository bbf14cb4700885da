/*
 * Wraps the order's orderDetails method as an OrderAction with a fixed text.
 */
package com.belvevia.formaintenance.v4.bid.order

class OrderDetailsAction(order: IOrder) :
    OrderAction(order, "订单详情", order::orderDetails)
