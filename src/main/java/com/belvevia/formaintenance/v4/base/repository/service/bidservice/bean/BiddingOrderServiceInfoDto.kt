/*
 * Mutable holder for a bidding order's optional vehicle, its service type and arrival time.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BiddingOrderServiceInfoDto(
    var vehicleInfo: VehicleInfoDto?,
    var serviceType: String,
    var arriveTime: String,
)
