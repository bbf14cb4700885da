/*
 * Mutable data class that groups an integer type, vehicle details, an insurer record, a vin and a
 * city.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class InsuranceServiceInfoDto(
    var type:Int,
    var vehicleInfo:VehicleInfoDto,
    var insuranceCompany:JCarInsuranceCompany,
    var vin:String,
    var city:String
)
