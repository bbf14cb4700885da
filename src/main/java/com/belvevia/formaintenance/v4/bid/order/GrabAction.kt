/*
 * Defines an order action labelled 立即抢单 that invokes the order's grab.
 */
package com.belvevia.formaintenance.v4.bid.order

class GrabAction(order: IOrder) : OrderAction(order, "立即抢单", order::grab)
