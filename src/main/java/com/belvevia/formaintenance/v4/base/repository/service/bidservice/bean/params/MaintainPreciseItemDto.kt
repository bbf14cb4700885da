/*
 * Groups a guid and order number with MaintainOfferInfo and a nullable list of
 * MaintainOfferItemDto.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

data class MaintainPreciseItemDto(

    var guid: String?,
    var orderNumber: String?,

    var offerInfo: MaintainOfferInfo?,


    var items: ArrayList<MaintainOfferItemDto>?   // 值 可能为null


)
