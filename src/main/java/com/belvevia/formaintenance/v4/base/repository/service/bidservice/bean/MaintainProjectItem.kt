package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

// 维修 报价页 产品信息
data class MaintainProjectItem(
    var id: Int?,
    var item: String?,
    var add: Int?,
    var createTime: Long?,
    var materials: List<Materials>?
)
