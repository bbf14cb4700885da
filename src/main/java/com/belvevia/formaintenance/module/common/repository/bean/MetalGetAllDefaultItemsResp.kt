/*
 * Extends the V1 response base with the default spray-paint items list.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class MetalGetAllDefaultItemsResp(val data: List<SprayPaintSchemeItem>) : BaseV1Resp()
