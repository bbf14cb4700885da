/*
 * Computes original prices for a goods item's material and labour parts as unit price times
 * quantity, and turns a list of goods into maintenance-scheme project materials. The price
 * functions store defaults back into the goods when a price or quantity is null, so calling them
 * changes the object. The conversion reads hourUnitPrice after that call, and fills each discount
 * price with the same total as the original price.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

import com.belvevia.formaintenance.util.NumberUtils

/**
 * Describe:计算商品原价：原价=单价*数量
 */
fun MaterialGoods.totalMaterialOriginalPrice(): String {
    if (this.materialUnitPrice == null) {
        this.materialUnitPrice = "0.00"
    }
    // A null count is saved as 0, so "12.50" with no count gives a zero total.
    if (this.materialNum == null) {
        this.materialNum = 0
    }
    return NumberUtils.sacleNumber(
        (NumberUtils.multiply(
            this.materialUnitPrice!!.toDouble(),
            this.materialNum!!
        )).toString()
    )
}

/**
 * Describe:计算工时原价：原价=单价*数量
 */
fun MaterialGoods.totalWorkOriginalPrice(): String {
    if (this.hourUnitPrice == null) {
        this.hourUnitPrice = "0.00"
    }
    if (this.hourNum == null) {
        this.hourNum = "0"
    }
    // hourNum is a String parsed to Double, so "25.00" and "1.5" multiply to 37.5 before
    // NumberUtils.sacleNumber formats it.
    return NumberUtils.sacleNumber(
        (NumberUtils.multiply(
            this.hourUnitPrice!!.toDouble(),
            this.hourNum!!.toDouble()
        )).toString()
    )
}

/**
 * Each input gives one output in the same order, and an empty list gives an empty list; a null id
 * or hourDiscountType becomes the text "null".
 */
fun List<MaterialGoods>.formateToMaintainMaterials(
    maintainSchemeCateBeanMit: String,
    maintainSchemeProjectDin: String
): List<MaintainSchemeProjectMaterial> {
    val maintainMaterials = mutableListOf<MaintainSchemeProjectMaterial>()
    for (material in this) {
        // Arguments run in written order, so materialNum and materialUnitPrice are read before
        // totalMaterialOriginalPrice fills their defaults and can still pass on null.
        maintainMaterials.add(
            MaintainSchemeProjectMaterial(
                materialReservationId = material.id.toString(),
                materialReservationName = material.name,
                materialReservationNum = material.materialNum,
                materialReservationUnitPrice = material.materialUnitPrice,
                materialReservationOriginalPrice = material.totalMaterialOriginalPrice(),
                materialReservationDiscountType = material.materialDiscountType,
                materialReservationDiscountPrice = material.totalMaterialOriginalPrice(),
                workingHourReservationNum = material.hourNum,
                workingHourReservationOriginalPrice = material.totalWorkOriginalPrice(),
                workingHourReservationDiscountType = material.hourDiscountType.toString(),
                workingHourReservationDiscountPrice = material.totalWorkOriginalPrice(),
                // read after totalWorkOriginalPrice(), which fills in a missing unit price
                workingHourReservationUnitPrice = material.hourUnitPrice,
                maintainSchemeCateBeanMit = maintainSchemeCateBeanMit,
                maintainSchemeProjectDin = maintainSchemeProjectDin
            )
        )
    }
    return maintainMaterials
}
