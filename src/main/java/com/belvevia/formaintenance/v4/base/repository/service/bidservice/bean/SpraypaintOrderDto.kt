/*
 * Holds one order record as a Kotlin data class with no logic of its own, so equals, hashCode,
 * copy and toString are generated from all its constructor properties.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Only biddingNumber, offerId, tel and gps accept null, so every other argument must be non-null;
 * all properties are var and can change after construction.
 */
data class SpraypaintOrderDto(
    var biddingNumber: String?,
    var offerId: String?,
    var orderNum: String,
    var title: String,
    var price: String,
    var toDoor: String,
    var freight: String,
    var serviceCharge: String,
    var serviceChargeExplain: String,
    var returnMoney: String,
    var serviceType: Int,
    var payMode: Int,
    var invoiceType: Int,
    var createTime: Long,
    var orderState: Int,
    var cancelState: Int,
    var refundState: Int,
    var refundTime: Long, //退款时间
    var reason: String, //取消订单的原因
    var serviceModule: Int,
    var arriveTime: String, //到店时间
    var currentTime: Long,
    var expireTime: Long,
    var originalPrice: String,
    var itemList: List<SpraypintProject>,
    var userAddress: UserAddress,
    var allowContact: Int,
    var tel: String?,
    var gps: String?,
    var totalMaterial: String,
    var totalHour: String,
    var vehicleInfo: VehicleInfo,
    var repairTrack: Boolean

)
