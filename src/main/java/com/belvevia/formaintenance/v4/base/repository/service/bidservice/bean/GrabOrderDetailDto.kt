/*
 * Holds one order's detail values as a mutable Kotlin data class, combining plain fields with a
 * nullable list of RepairOfferItemDto and one required BiddingOrderServiceInfoDto.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Every property is a var that equals, hashCode and copy cover; only arriveTime, currentTime,
 * expireTime, itemList and gps may be null, so every other value must be given at construction.
 */
data class GrabOrderDetailDto(
    var orderNum: String,
    var title: String,
    var price: String,
    var toDoor: String,
    var freight: String,
    var serviceCharge: String,
    var serviceChargeExplain: String,
    var returnMoney: String,
    var serviceType: String,
    var payMode: String,
    var invoiceType: Int,
    var createTime:Long,
    var orderState: String,
    var cancelState: String,
    var refundState: Int,
    var refundTime: Long,
    var reason: String,
    var serviceModule: String,
    var arriveTime: String?,
    var currentTime: String?,
    var expireTime: String?,
    var originalPrice: String,
    var tel: String,
    var itemList: List<RepairOfferItemDto>?,
    var biddingNumber: String,
    var gps: String?,
    var offerId: String,
    var allowContact: String,
    var biddingServiceInfo: BiddingOrderServiceInfoDto,
    var repairTrack: Boolean
)
