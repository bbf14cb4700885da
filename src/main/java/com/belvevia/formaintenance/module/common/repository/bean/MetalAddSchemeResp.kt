/*
 * Extends the V1 response base with the new scheme number payload.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class MetalAddSchemeResp(var data: MetalAddSchemeData) : BaseV1Resp()
