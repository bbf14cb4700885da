/*
 * Order action calling deleteOrder; same label as DeleteOfferAction, different handler.
 */
package com.belvevia.formaintenance.v4.bid.order

class DeleteOrderAction(order: IOrder) : OrderAction(order, "删除", order::deleteOrder)
