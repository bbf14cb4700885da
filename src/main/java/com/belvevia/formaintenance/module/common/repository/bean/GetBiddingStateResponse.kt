/*
 * Data-class equality compares only biddingState, not any inherited base fields.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetBiddingStateResponse(val biddingState: Int?) : BaseV4Resp()
