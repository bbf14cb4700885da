/*
 * Room entity for one model-year vehicle. The second constructor sets its name and id through the
 * base setters.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.arch.persistence.room.Entity
import java.io.Serializable

@Entity
class CascadeGetYearVehicle : CascadeGetYearBaseBean, Serializable {
    constructor()
    constructor(name: String, id: String) {
        setName(name)
        setId(id)
    }
}
