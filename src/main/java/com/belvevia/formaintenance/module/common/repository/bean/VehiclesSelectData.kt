package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

/**
 * A vehicle (or a vehicle's controller or ECU) picked in the vehicle selector: its id and the
 * name shown for it.
 */
data class VehiclesSelectData(val id: String, val name: String) : Serializable
