package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Plain data holder with mutable properties; equality, hashCode and copy cover every constructor
 * property. Only biddingNumber, offerId, arriveTime, currentTime, gps and vehicleInfo may be null;
 * every other property must be supplied non-null.
 */
data class MaintainOrderDto(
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
    var refundTime: Long,
    var reason: String,
    var serviceModule: Int,
    var arriveTime: String?,
    var currentTime: Long?,
    var expireTime: Long,
    var originalPrice: String,
    var itemList: List<MaintaiProject>,
    var userAddress: UserAddress,
    var allowContact: Int,
    var tel: String,
    var gps: String?,
    var totalMaterial: String,
    var totalHour: String,
    var vehicleInfo: VehicleInfo?,
    var repairTrack: Boolean
)
