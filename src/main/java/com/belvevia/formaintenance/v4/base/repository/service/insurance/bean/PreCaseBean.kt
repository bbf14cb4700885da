/*
 * Groups an insurer, a priced item list, a plate and vehicle data for a case; unlike the
 * neighbouring beans, it and its nested details are not Serializable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

class PreCaseBean {
    var insuranceCompany: InsuranceCompanyBean? = null

    var items: List<ItemsBean>? = null

    var plateNum: String? = null

    var vehicleInfo: String? = null

    var vehicleDetails: VehicleDetails? = null

    class VehicleDetails {
        var brandName: String? = null
        var logo: String? = null
        var seriesName: String? = null
        var modelName: String? = null
        var vehicleNum: String? = null
    }
}
