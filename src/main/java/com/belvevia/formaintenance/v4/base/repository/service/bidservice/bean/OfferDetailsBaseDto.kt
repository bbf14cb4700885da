/*
 * Groups repair, car insurance and maintenance offer details, each nullable, alongside a nullable
 * serviceModule string.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class OfferDetailsBaseDto(
    var serviceModule:String?,
    var repairOfferDetailsBase:RepairOfferInfoDto?,
    var carInsuranceOfferDetailsBase:CarInsuranceOfferInfoDto?,
    var maintainOfferDetailsBase:MaintainOfferInfoDto?
)
