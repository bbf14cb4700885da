package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * 消息类型数目
 */
data class MessageTypeCount(
        val orderCount: String,
        val businessCount: Int
)
