package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 维修单信息
 */
data class RepairInfoDto(
    var repairBase: BiddingOrderBase,
    var repairOrderInfo: RepairOrderDto
)
