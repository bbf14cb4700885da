/*
 * Pairs a display label with a lambda that doAction runs on the given context; both are var, so
 * they can be replaced after construction.
 */
package com.belvevia.formaintenance.v4.bid.order

open class OrderAction(val order: IOrder, var name: String, var doAction: (IOrderOperationContext) -> Unit) : IOrderAction {
    override fun name(): String {
        return name
    }

    override fun doAction(context: IOrderOperationContext) {
        doAction.invoke(context)
    }

}
