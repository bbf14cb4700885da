package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * Envelope of the old IMS servlet answers (ClientServlet); the status fields are the V1 ones.
 */
open class BaseImsOldServiceResp : BaseV1Resp()
