/*
 * Order action labelled for inquiry info, running the order's biddingDetails.
 */
package com.belvevia.formaintenance.v4.bid.order

class BiddingDetailsOrderAction(order: IOrder, name: String = "询价信息") : OrderAction(order, name, order::biddingDetails)
