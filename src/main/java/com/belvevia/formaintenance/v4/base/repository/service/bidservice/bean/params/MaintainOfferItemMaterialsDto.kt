/*
 * One material of an offer item; every field is nullable, and prices and hours are held as
 * strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

data class MaintainOfferItemMaterialsDto(
    var materialId: String?,

    var material: String?,

    var materialNum: Int?,  // 可能为null

    var materialPrice: String?,    // 值 可能为null

    var hourPrice: String?,

    var hour: String?

)
