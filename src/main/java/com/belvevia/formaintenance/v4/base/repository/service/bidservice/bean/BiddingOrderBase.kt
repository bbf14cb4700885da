/*
 * Carries one bidding order's data as a mutable record: service item, times, prices, vehicle,
 * contact, address, location and bidding state, with no logic of its own.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * No parameter has a default, so callers must pass every field; only vehicleInfoDto and
 * userAddress accept null, and the generated equals, hashCode and copy cover all fields.
 */
data class BiddingOrderBase(
    var orderNumber: String,
    var userName: String,
    var serviceModule: String,
    var moduleDescription: String,
    var serviceItem: String,
    var serviceItemBean: PublishServiceItem,
    var createTime: Long,
    var expireTime: Long,
    var terminationTime: Long,
    var reservationBusiness: Int,
    var thePrice: String,
    var price: String,

    //车辆信息
    var vin: String,
    var vehicleInfoId: String,
    var vehicleInfoDto: VehicleInfoDto?,
    var vehicleNum: String,

    var contact: String,
    var allowContact: String,

    var serviceMode: String, //服务方式
    var customer: Int,
    var client: Int,

    var addressInfoId: Int,
    var userAddress: UserAddress?,

    // 位置信息
    var city: String,
    var latitude: String,
    var longitude: String,

    var biddingState: Int,

    var orderNum: String
)
