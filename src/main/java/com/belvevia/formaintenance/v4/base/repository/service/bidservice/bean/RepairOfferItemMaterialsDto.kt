/*
 * Holds one material row: only the two ids may be null, and quantities, prices and hours are all
 * kept as Strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class RepairOfferItemMaterialsDto(
    var id: String?,
    var offerItemId: String?,
    var material: String,
    var materialNum: String,
    var materialPrice: String,
    var hourPrice: String,
    var hour: String
)
