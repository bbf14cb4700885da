/*
 * Extends BaseV4Resp with a nullable string payload; unlike its siblings, it is not a data class.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

class GrabOrderCancelResponse(
    var data: String?
) : BaseV4Resp()
