package com.belvevia.formaintenance.v4.base.repository.service.goods

/**
 * Every field except the two flags is nullable, so absent values stay null rather than defaulting;
 * only isEditDiscount and isSelect must always be supplied.
 */
data class MaintainSchemeProjectMaterial(
    var mid: String?,
    var dmn: String?,
    var cct: Int?,
    var cup: String?,
    var cop: String?,
    var cdt: String?,
    var cdd: String?,
    var cap: String?,
    var hct: String?,
    var hup: String?,
    var hop: String?,
    var hdt: String?,
    var hdd: String?,
    var hap: String?,
    var dcm: String?,
    var dci: String?,
    var maintainSchemeCateBeanMin: String?,
    var maintainSchemeCateBeanMit: String?,
    var maintainSchemeProjectDin: String?,
    var isEditDiscount: Boolean,
    var isSelect: Boolean
) {
    /**
     * A picked shop good as a scheme material (MaterialGoodsKt): the reservation ("预约") figures of
     * material (c..) and labour (h..). The discount price is the price after discount, shown as
     * cap/hap (NewMaintainSchemeMaterialAdapter); no discount amount, cycle or category name yet.
     */
    constructor(
        materialReservationId: String?, materialReservationName: String?, materialReservationNum: Int?,
        materialReservationUnitPrice: String?, materialReservationOriginalPrice: String?,
        materialReservationDiscountType: String?, materialReservationDiscountPrice: String?,
        workingHourReservationNum: String?, workingHourReservationOriginalPrice: String?,
        workingHourReservationDiscountType: String?, workingHourReservationDiscountPrice: String?,
        workingHourReservationUnitPrice: String?,
        maintainSchemeCateBeanMit: String?, maintainSchemeProjectDin: String?
    ) : this(
        materialReservationId, materialReservationName, materialReservationNum,
        materialReservationUnitPrice, materialReservationOriginalPrice, materialReservationDiscountType,
        null, materialReservationDiscountPrice,
        workingHourReservationNum, workingHourReservationUnitPrice, workingHourReservationOriginalPrice,
        workingHourReservationDiscountType, null, workingHourReservationDiscountPrice,
        null, null, null, maintainSchemeCateBeanMit, maintainSchemeProjectDin, false, false
    )
}
