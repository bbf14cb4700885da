/*
 * Offer details response that adds an OfferDetailsBaseDto payload, declared non-null, to the
 * BaseV4Resp fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetOfferDetailsResponse(var data:OfferDetailsBaseDto):BaseV4Resp()
