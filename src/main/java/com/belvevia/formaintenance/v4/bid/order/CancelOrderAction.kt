/*
 * Order action with a fixed label that calls the order's cancleOrder.
 */
package com.belvevia.formaintenance.v4.bid.order

class CancelOrderAction(order: IOrder) : OrderAction(order, "取消订单", order::cancleOrder)
