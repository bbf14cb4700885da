/*
 * Bundles a bidding car-insurance order, its base order record and its insurance line items into
 * one mutable data object.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

data class CarInsuranceInfoDto(
    var carInsuranceFile: BiddingCarInsuranceOrder,
    var carInsuranceBase: BiddingOrderBase,
    var carInsuranceItems: List<CarInsuranceItem>
){

    /**
     * Each item links back through orderNumber and insuranceItemId; only this nested type
     * implements Serializable.
     */
    data class CarInsuranceItem(
        var id: Int,
        var orderNumber: String,
        var insuranceItem: String,
        var insuranceItemId: Int,
        var property: String,
        var type: Int,
        var excluding: Int,
        var description: String,
        var price: String,
        var drift: String
    ): Serializable
}
