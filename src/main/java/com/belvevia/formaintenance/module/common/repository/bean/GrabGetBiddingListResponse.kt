package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean

/**
 * describe: 你抢任务 中 查询 保险服务 Response Body
 */
class GrabGetBiddingListResponse(var data: List<InsuranceServiceBean>?) : BaseBidServiceResp()
