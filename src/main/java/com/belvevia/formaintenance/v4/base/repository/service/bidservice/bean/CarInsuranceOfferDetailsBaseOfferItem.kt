/*
 * Holds one priced insurance line of an offer base, linked by offerBaseId; price and drift are
 * kept as strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CarInsuranceOfferDetailsBaseOfferItem (
        var id: Int,
        var offerBaseId: Int,
        var insuranceItem:String,
        var insuranceItemId: Int,
        var property: String,
        var price: String,
        var drift:String,
        var type: Int,
        var excluding: Int
)
