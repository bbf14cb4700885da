/*
 * Bidding details response that adds a nullable BidingDetailsBaseDto payload to the BaseV4Resp
 * fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetBiddingDetailsResponse(var data:BidingDetailsBaseDto?):BaseV4Resp()
