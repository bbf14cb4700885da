/*
 * Response wrapper that adds one non-null MaintainSchemeBean as data to BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetMaintainSchemeDetailResponse(
    val data: MaintainSchemeBean
) : BaseV4Resp()
