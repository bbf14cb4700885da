/*
 * Holds a serviceModule string and three nullable detail objects, for repair, car insurance and
 * maintenance.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BidingDetailsBaseDto(
    var serviceModule: String,
    var repairBidingDetailsBase: RepairInfoDto?,
    var carInsuranceBiddingDetailsBase: CarInsuranceInfoDto?,
    var maintainBiddingDetailsBase: MaintainInfoDto?,
)
