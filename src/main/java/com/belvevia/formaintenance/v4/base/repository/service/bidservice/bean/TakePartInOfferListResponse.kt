/*
 * Response type that adds a non-null list of TakePartInOfferData entries to BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class TakePartInOfferListResponse(
    var data:List<TakePartInOfferData>,
) : BaseV4Resp()
