package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * Envelope of the bid-service answers; the status fields are the V1 ones (result, message).
 */
open class BaseBidServiceResp : BaseV1Resp() {

    /** Whether the answer is an empty list; lists with their own empty code override this. */
    open fun isEmpty(): Boolean = isEmptyData
}
