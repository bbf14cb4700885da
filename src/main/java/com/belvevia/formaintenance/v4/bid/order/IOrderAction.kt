package com.belvevia.formaintenance.v4.bid.order

/**
 * A named action that a screen can run against an operation context.
 */
interface IOrderAction {
    fun name(): String

    fun doAction(context: IOrderOperationContext)
}
