/*
 * Order action with a fixed label that calls the order's contact handler.
 */
package com.belvevia.formaintenance.v4.bid.order

class ContactAction(order: IOrder) : OrderAction(order, "联系车主", order::contact)
