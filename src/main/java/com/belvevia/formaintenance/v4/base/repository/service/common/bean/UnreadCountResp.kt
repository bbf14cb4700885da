package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * Answer of ims.bid.business.unreadCount.
 */
class UnreadCountResp(var unreadMessage: UnreadMessage? = null) : BaseV1Resp()
