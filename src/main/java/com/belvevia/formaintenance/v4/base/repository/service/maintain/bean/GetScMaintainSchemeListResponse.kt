/*
 * Response wrapper that adds a nullable list of MaintainSchemeBean as data to BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetScMaintainSchemeListResponse(val data:List<MaintainSchemeBean>?) : BaseV4Resp()
