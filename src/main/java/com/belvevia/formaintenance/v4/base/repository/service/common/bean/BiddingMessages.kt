package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 *     desc   : 消息服务实体类
 */
data class BiddingMessages(val serviceModule: String, val messageCount: Int)
