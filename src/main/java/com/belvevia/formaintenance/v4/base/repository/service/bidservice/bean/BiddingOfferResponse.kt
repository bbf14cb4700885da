/*
 * Extends BaseV4Resp and adds a BiddingOfferDto as its data payload.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class BiddingOfferResponse(
    var data: BiddingOfferDto
) : BaseV4Resp()
