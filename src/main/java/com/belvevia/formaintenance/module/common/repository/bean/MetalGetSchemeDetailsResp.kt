/*
 * Extends the V1 response base with nullable scheme detail data.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class MetalGetSchemeDetailsResp(var data: SchemeDetailData?) : BaseV1Resp()
