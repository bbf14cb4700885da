package com.belvevia.formaintenance.module.common.transferdata

/**
 * 消息已读的数据
 * @param msgId 已读消息的ID
 */
data class MessageReadedEvent(val msgId:String?)
