/*
 * Returns the boolean result of an offer cancel call on top of BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class OfferCancelResponse(
    var data:Boolean
) : BaseV4Resp()
