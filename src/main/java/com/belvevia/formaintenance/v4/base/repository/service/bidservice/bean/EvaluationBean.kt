package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 订单评价信息
 */
data class EvaluationBean(
    var userInfo: UserInfo,
    var businessInfo: BusinessInfo,
    var technicianInfo:List<TechnicianInfo>?
)
