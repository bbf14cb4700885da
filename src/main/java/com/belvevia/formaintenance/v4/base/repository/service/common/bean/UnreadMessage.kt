package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * Unread messages of the shop, per bidding module and per order module, with the totals.
 */
data class UnreadMessage(
        val biddingMessages: List<BiddingMessages>? = null,
        val orderMessages: List<OrderMessages>? = null,
        val messageTypeCount: MessageTypeCount? = null
)
