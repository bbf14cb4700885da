/*
 * Groups an offer's base, its order base and the offered maintenance items.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintainOfferInfoDto(
    var biddingOfferBase: BiddingOfferBase?,
    var biddingOrderBase: MaintainBinddingOrderBase?,
    var maintainItemList: List<MaintainCateItem>?
)
