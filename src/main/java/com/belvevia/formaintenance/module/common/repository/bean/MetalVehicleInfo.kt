package com.belvevia.formaintenance.module.common.repository.bean

/**
 * Plain data holder for one vehicle; mileage is counted in units of ten thousand, so 3 means
 * thirty thousand.
 */
data class MetalVehicleInfo(
        var image: String, //Picture string
        var vehicleNum: String,
        var vehicleType: String,
        var modelNum: String,
        var mileage: Int,  //in unit of 10k-Miles
)
