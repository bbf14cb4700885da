/*
 * Holds a number plus two nullable lists of vehicle number strings, kept apart as
 * selfSchemeVehicles and otherSchemeVehicles.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SelectedVehicleData(
    var number: String?,
    var selfSchemeVehicles: ArrayList<String>?,
    var otherSchemeVehicles: ArrayList<String>?
)
