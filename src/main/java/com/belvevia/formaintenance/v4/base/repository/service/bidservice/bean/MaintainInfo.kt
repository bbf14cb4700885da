package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**车辆信息 */
data class MaintainInfo(
    var mileage: String?,
    var buyCarTime: String?,
    var lastMileage: String?,
    var lastTime: String?,
    var images: List<String>?,
    var description: String?,
)
