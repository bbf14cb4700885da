/*
 * Holds a repair order. Ids, price and description are non-null Strings and createTime is a
 * non-null Long, while diagnosticId and all three lists may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class RepairOrderDto(
    var id: String,
    var orderNumber: String,
    var clySn: String,
    var engineSn: String,
    var price: String,
    var description: String,
    var diagnosticId: String?,
    var createTime: Long,

    var faults: List<Fault>?,
    var normalSystem: List<String>?,
    var images: List<String>?
)
