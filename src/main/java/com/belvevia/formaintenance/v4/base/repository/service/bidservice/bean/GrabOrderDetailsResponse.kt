/*
 * Extends BaseV4Resp with a non-null OrderGrabDetailInfoDto payload, so every construction must
 * supply one.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GrabOrderDetailsResponse(
    var data: OrderGrabDetailInfoDto
) : BaseV4Resp()
