/*
 * An order action that calls offerDetails, with a default label chosen by whether the order isBid.
 */
package com.belvevia.formaintenance.v4.bid.order

class OfferDetailsAction(order: IOrder, name: String = if (order.isBid()) "报价详情" else "抢单详情") : OrderAction(order, name, {
    order.offerDetails(it)
})
