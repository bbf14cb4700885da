/*
 * Holds one settings record in which every field is a String and only audioState may be null.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class MessageSettings(
    var id: String,
    var businessId: String,
    var receiveState: String,
    var disturbMode: String,
    var sectionTime: String,
    var orderMsg: String,
    var dataMsg: String,
    var businessMsg: String,
    var evaluateMsg: String,
    var userMsg: String,
    var systemMsg: String,
    var audioState: String?
)
