/*
 * Holds one repair offer item: nullable id, text fields and creation time, plus a mutable,
 * nullable list of its material rows.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class RepairOfferItemDto(
    var id: String?,
    var item: String?,
    var name: String?,
    var createTime:Long?,
    var materials: MutableList<RepairOfferItemMaterialsDto>?
)
