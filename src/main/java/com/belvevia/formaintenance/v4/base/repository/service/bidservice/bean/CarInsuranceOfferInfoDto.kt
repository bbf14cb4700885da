/*
 * Groups a bidding car insurance order with its offer base and offer item list.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CarInsuranceOfferInfoDto constructor(
    var carInsuranceOrder: BiddingCarInsuranceOrder,
    var biddingOfferBase: BiddingOfferBase,
    var offerItemList: List<CarInsuranceOfferDetailsBaseOfferItem>
)
