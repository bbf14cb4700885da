/*
 * Holds one order entry as seventeen mutable fields, of which seven are nullable and may be left
 * empty; createTime is a Long and repairTrack a Boolean.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Equality and hashCode cover every var, so changing a field after the instance is placed in a
 * hash-based set or map breaks lookups.
 */
data class OrderListData(
    var title: String,
    var readState: Int?,
    var price: String,
    var orderNum: String,
    var createTime: Long,
    var orderState: String,
    var refundState: String?,
    var serviceType: String,
    var cancelState: String,
    var serviceModule: String,
    var vehicleInfo: OrderVehicleDto?,
    var biddingNumber: String,
    var otherData: OrderListOtherData?,
    var gps: String?,
    var tel: String?,
    var allowContact: String?,
    var repairTrack: Boolean,
)
