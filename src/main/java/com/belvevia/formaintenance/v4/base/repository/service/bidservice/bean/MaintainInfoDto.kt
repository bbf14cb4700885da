/*
 * Pairs an order's bidding base with its vehicle maintenance info.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintainInfoDto(
    var biddingBase: BiddingOrderBase?,
    var maintainInfo: MaintainInfo?,
)
