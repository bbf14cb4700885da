package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * Answer of the business-info edit; data carries the business id.
 */
class SubmitBusinessInfoResp(var data: String? = null) : BaseV4Resp()
