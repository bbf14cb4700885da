package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 车辆信息
 */
data class OrderVehicleDto (
    var vehicleName: String?,
    var plateNum: String?,
    var image: String?
)
