package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 精确报价单元性data
 */
data class PreciseItemDto (
    var precise: Int?,
    var items: List<RepairOfferItemDto>?,
    var faults:  List<Fault>?
)
