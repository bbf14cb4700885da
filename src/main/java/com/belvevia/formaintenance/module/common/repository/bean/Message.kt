/*
 * Holds one message record whose read flag comes from its integer readState.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class Message(
    var id: String,
    var businessId: String,
    var type: Int,
    var orderInfo: OrderInfo,
    var message: String,
    var additional: String,
    var createTime: Long,
    var readState: Int,
    var image: String?
) {
    /**
     * True only when readState equals 1; any other value counts as unread.
     */
    val isReaded: Boolean get() = readState == 1
}
