/*
 * Holds one scheme vehicle entry with non-null number, name and logo text and an integer state;
 * SchemeVehicleListRes carries a list of these.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SchemeVehicle(
    var number: String,
    var name: String,
    var logo: String,
    var state: Int
)
