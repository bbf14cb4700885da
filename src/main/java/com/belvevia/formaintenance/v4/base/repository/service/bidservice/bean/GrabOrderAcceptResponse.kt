/*
 * Extends BaseV4Resp with a nullable string payload for the accept call.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GrabOrderAcceptResponse(
    var data: String?
) : BaseV4Resp()
