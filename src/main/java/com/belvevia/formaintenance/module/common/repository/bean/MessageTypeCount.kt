package com.belvevia.formaintenance.module.common.repository.bean

/**
 * Function：消息中各类消息未读数量
 */
data class MessageTypeCount(
    var orderCount: Int?,
    var dataMsgCount: Int?,
    var userMsgCount: Int?,
    var businessCount: Int?,
    var evaluateCount: Int?,
    var systemCount: Int?
)
