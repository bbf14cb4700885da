/*
 * An order action that forwards its context to the order's navi method.
 */
package com.belvevia.formaintenance.v4.bid.order

class NaviOrderAction(order: IOrder) : OrderAction(order, "路况导航", {
    order.navi(it)
})
