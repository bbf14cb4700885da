/*
 * Holds the business details a form submits as one immutable value, apart from visitCost and gps,
 * which stay reassignable after construction. The extension getters elsewhere turn its category,
 * level and repairMode strings into enum values.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * Only isEdit, brand, category and tel are non-null, so these must be filled in before
 * construction; every other field may be null.
 */
data class BusinessInfoParams(
    val isEdit: String,

    val abbreviation: String?,

    val headerImage: String?,

    val businessStyle: StyleImageParams?,

    val brand: String,

    val category: String,

    val province: String?,

    val city: String?,

    val region: String?,

    val street: String?,

    val address: String?,

    val company: String?,

    val level: String?,

    val linkman: String?,

    val repairMode: String?,

    val scope: String?,

    val shopHours: String?,

    val tel: String,

    val highlight: String?,

    var visitCost: VisitCost?,

    var gps: String?,
)
