package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * 订单消息
 */

data class OrderMessages(
        val serviceModule: String,
        val messageCount: Int
)
