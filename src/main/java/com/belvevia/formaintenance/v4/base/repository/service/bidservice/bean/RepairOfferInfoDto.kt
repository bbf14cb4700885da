package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 维修厂报价相关信息
 */
data class RepairOfferInfoDto(
    var biddingOfferBase: BiddingOfferBase,
    var offerItem: List<RepairOfferItemDto>
)
