/*
 * Wraps the order's repairTract method as an OrderAction with a fixed text.
 */
package com.belvevia.formaintenance.v4.bid.order

class RepairTractAction(order: IOrder) :
    OrderAction(order, "修车跟踪", order::repairTract)
