/*
 * Holds one car insurance order as a mutable data class, so equality, hashCode, copy and toString
 * cover all twenty constructor properties, none nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Times and prices such as registerTime and carPrices stay as String, so nothing here parses or
 * checks them.
 */
data class BiddingCarInsuranceOrder(
    var id: Int,
    var type: Int,
    var orderNumber: String,
    var insuranceCompany: String,
    var insuranceNum: String,
    var registerTime: String,
    var ownerName: String,
    var carPrices: String,
    var getCarTime: String,
    var vin: String,
    var frontImg: String,
    var reverseImg: String,
    var vehicleNum: String,
    var vehicleName: String,
    var plateNum: String,
    var employType: String,
    var engineSn: String,
    var carType: String,
    var brandType: String,
    var insureType: Int,
)
