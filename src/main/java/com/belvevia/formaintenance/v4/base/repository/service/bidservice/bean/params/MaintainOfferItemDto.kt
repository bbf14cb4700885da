package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

//单条竞价自维的竞价项目dto
data class MaintainOfferItemDto(
    var item: String?,      // 报价项目

    var itemPos: Int?,

    var type: Int?,

    var typeDesc: String?,

    var add: Int?,

    var materials: ArrayList<MaintainOfferItemMaterialsDto>?    // 值 可能为null


)
