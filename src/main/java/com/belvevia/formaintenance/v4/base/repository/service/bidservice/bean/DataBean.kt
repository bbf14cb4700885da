package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 车辆保险竞价详情数据
 */
data class DataBean(
    var serviceModule: Int,
    var carInsuranceBiddingDetailsBase: CarInsuranceInfoDto
)
