/*
 * Carries a BiddingData list on top of the shared BaseV4Resp fields, and data may be null as well
 * as empty.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class BiddingListResponse(var data: List<BiddingData>?) : BaseV4Resp() {

}
