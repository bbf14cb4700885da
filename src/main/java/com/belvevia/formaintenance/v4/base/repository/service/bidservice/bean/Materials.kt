/*
 * Holds one material line of an offer item; only the two ids may be null, and all prices and hours
 * are strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class Materials(
    var materialId: Int?,
    var offerItemId: Int?,
    var material: String,
    var materialNum: Int,
    var originalMaterialPrices: String,
    var originalHourPrice: String,
    var materialPrice: String,
    var hourPrice: String,
    var hour: String

)
