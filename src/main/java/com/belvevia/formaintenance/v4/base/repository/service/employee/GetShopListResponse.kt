/*
 * Adds a nullable list of BusiniessInfo entries to the BaseV4Resp response type.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetShopListResponse(
    val data: List<BusiniessInfo>?
): BaseV4Resp()
