/*
 * Mutable data class holding one order's fields: identifiers, user, service module and item, three
 * Long timestamps, an Int and a String price, vehicle details, contact settings and an address id,
 * all nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * All 23 constructor parameters lack defaults, so callers pass null for unknown values; generated
 * equality compares every field.
 */
data class MaintainBinddingOrderBase(
    var orderNumber: String?,
    var userName: String?,
    var serviceModule: String?,
    var moduleDescription: String?,
    var serviceItemBean: PublishServiceItem?,
    var createTime: Long?,
    var expireTime: Long?,
    var terminationTime: Long?,
    var reservationBusiness: String?,
    var thePrice: Int?,
    var price: String?,
    var vin: String?,
    var vehicleInfoId: String?,
    var vehicleInfoDto: VehicleInfoDto?,
    var vehicleNum: String?,
    var plateNum: String?,
    var contact: String?,
    var allowContact: Int?,
    var serviceMode: Int?,
    var customer: Int?,
    var client: Int?,
    var addressInfoId: Int?,
    var orderNum: String?
)
