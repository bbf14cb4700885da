/*
 * Pairs a message list with a nullable MessageTypeCount on top of BaseV1Resp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class MessageListResp(
    var messages: List<Message>,
    val messageTypeCount: MessageTypeCount?
) : BaseV1Resp()
