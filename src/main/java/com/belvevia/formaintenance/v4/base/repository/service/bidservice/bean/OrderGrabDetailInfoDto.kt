/*
 * Bundles a serviceModule string with five non-nullable order objects of distinct types, so every
 * instance must be built with all six values.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class OrderGrabDetailInfoDto(
    var serviceModule: String,
    var biddingOrder : GrabOrderDetailDto,
    var insuranceOrder : CarInsuranceGrabDetailDto,
    var maintainOrder : MaintainOrderDto,
    var carWashOrder : CarWashOrderDto,
    var metalOrder : SpraypaintOrderDto,
)
