package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData

/**
 * 客户到店，商家完成检测的返回结果
 */
data class FinishDetectResp(var data: BiddingData?) : BaseV4Resp()
