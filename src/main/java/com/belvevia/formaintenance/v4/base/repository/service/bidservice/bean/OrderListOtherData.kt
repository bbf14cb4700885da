package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * otherData 具体数据
 */
data class OrderListOtherData (
    var type: Int,
    var insuranceCompany: String?,
    var city: String?,
    var policyState: Int,
    var image: String?
)
