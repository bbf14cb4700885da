/*
 * Extends BaseV4Resp with a string payload typed non-null, unlike the accept and cancel responses.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GrabOrderDeleteResponse(
    var data: String
) : BaseV4Resp()
