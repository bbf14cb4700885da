/*
 * Room entity for a series whose model years y produce vehicle entries on demand.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import java.io.Serializable

@Entity
class CascadeGetYearSeries : CascadeGetYearBaseBean(), Serializable {

    // Built lazily from the years when not set
    @field:Ignore
    var data: List<CascadeGetYearVehicle>? = null
        get()  {
            if (field == null) {
                val temp = ArrayList<CascadeGetYearVehicle>()
                val years = y
                if (years != null) {
                    for (s in years) {
                        // Each year becomes a vehicle named after it, with an id of series id plus
                        // year; series "10" and year "2015" give "102015".
                        temp.add(CascadeGetYearVehicle(s, getId() + s))
                    }
                }
                // An empty result is cached as well, so the list is built at most once unless data
                // is reset to null.
                field = temp
            }
            return field
        }

    @field:Ignore
    val y: Array<String>? = null
}
