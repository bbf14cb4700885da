/*
 * Defines an order action labelled 查看评价 that invokes the order's evaluation.
 */
package com.belvevia.formaintenance.v4.bid.order

class EvaluationOrderAction(order: IOrder) : OrderAction(order, "查看评价", order::evaluation)
