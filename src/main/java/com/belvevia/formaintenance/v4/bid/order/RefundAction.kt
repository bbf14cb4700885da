/*
 * Wraps the order's refundDetail method as an OrderAction with a fixed text.
 */
package com.belvevia.formaintenance.v4.bid.order

class RefundAction(order: IOrder) : OrderAction(order, "退款处理", order::refundDetail)
