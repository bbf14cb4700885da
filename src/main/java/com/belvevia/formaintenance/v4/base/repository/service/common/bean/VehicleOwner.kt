package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * The customer of a free-detection reservation and the vehicle to check.
 */
data class VehicleOwner(
        var plateNum: String?,
        var vehicle: String?,
        var tel: String?,
        var allowContact: Int?,
        var description: String?
)
