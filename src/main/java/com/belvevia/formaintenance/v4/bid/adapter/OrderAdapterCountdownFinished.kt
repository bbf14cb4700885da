/*
 * Decides what happens to an order row whose countdown has run out, based on the adapter's
 * binddingList flag.
 */
package com.belvevia.formaintenance.v4.bid.adapter

import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI

/**
 * Callback run when an item's countdown finishes; the holder and item are captured when the
 * countdown is set up.
 */
internal class OrderAdapterCountdownFinished(private val holder: OrderAdapter.ViewHolder, private val data: IOrderListUI) : () -> Unit {
    override fun invoke() {
        // When binddingList is true, the item is handed to the adapter's onCutDownTime callback
        // instead. If that callback is null, nothing happens.
        if (holder.adapter.binddingList)
            holder.adapter.onCutDownTime?.invoke(data)
        else {
            // Outside list binding the expired item is dropped, then a read event with an empty
            // message is posted.
            holder.adapter.remove(data)
            MessageReadedEvent("").post()
        }
    }

}
