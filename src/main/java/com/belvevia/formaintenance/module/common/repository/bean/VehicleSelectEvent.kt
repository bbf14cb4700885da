/*
 * Event that wraps the selected vehicles and can list their ids.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class VehicleSelectEvent(val selectVehicles: List<VehiclesSelectData>?) {
    fun getSelectVehiclesIds(): List<String>? {
        // A null or empty selection yields null, not an empty list.
        if (selectVehicles.isNullOrEmpty()) {
            return null
        }
        val ids = ArrayList<String>()
        for (v in selectVehicles) {
            ids.add(v.id)
        }
        return ids
    }
}
