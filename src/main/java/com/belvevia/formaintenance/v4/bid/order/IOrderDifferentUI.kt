/*
 * A generic contract that redraws a view from an order bean of type M through resetUI.
 */
package com.belvevia.formaintenance.v4.bid.order

interface IOrderDifferentUI<M> {

    fun resetUI(orderBean: M)
}
