/*
 * Wraps the order's statement method as an OrderAction with a fixed text.
 */
package com.belvevia.formaintenance.v4.bid.order

class StatementOrderAction(order: IOrder) :
    OrderAction(order, "结单", order::statement)
