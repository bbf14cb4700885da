/*
 * Order action calling deleteOffer; its label matches DeleteOrderAction's.
 */
package com.belvevia.formaintenance.v4.bid.order

class DeleteOfferAction(order: IOrder) : OrderAction(order, "删除", order::deleteOffer)
