package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * 商家预约信息
 */
data class BusinessReservation(
        var id: String?,
        var appointmentTime: Long?,
        var currentTime: Long?,

        var state: Int?,
        var attachment: Long?,
        var createTime: Long?,

        var biddingNumber: String?,
        var orderNumber: String?,
        var detectType: String?,
        var vehicleOwner: VehicleOwner?)
