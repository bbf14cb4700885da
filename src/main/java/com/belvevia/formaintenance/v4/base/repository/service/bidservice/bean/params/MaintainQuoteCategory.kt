package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

//保养
data class MaintainQuoteCategory(

    var type: Int?,

    var typeDesc: String?,

    var projects: ArrayList<MaintainOfferItemDto>

)
