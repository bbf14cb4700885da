/*
 * Holds scheme state codes and joins vehicle names with single spaces.
 */
package com.belvevia.formaintenance.module.common.repository.bean

/**
 * Zero is the all-states value; the others step by ten.
 */
val METAL_STATE_ALL = 0

val METAL_STATE_DELETE = 10
val METAL_STATE_UNSHELVE = 20
val METAL_STATE_SHELVE = 30

fun MetalScheme.toVehicleNames():String{
    return this.schemeVehicleList.map { it.name }.joinToString(" ")
}

fun List<SchemeVehicle>.toVehicleNames():String{
    return this.map { it.name }.joinToString(" ")
}
