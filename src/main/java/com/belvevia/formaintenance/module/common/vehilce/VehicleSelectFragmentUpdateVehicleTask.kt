/*
 * Wraps VehicleData.updateVehicle in a Runnable so it can be handed to an executor or a handler.
 */
package com.belvevia.formaintenance.module.common.vehilce

/**
 * The receiver argument is not used; only the vehicle data update runs.
 */
class VehicleSelectFragmentUpdateVehicleTask(receiver: Any, private val vehicleData: VehicleData) : Runnable {

    override fun run() {
        vehicleData.updateVehicle()
    }
}
