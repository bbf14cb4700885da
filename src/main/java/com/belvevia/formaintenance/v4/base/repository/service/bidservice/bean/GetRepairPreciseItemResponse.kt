/*
 * Precise repair item response; data is nullable, so callers must check it.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetRepairPreciseItemResponse(var data: PreciseItemDto?):BaseV4Resp()
