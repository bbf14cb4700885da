/*
 * Room entity for a brand, adding its series list s. Room ignores s, so only the base columns are
 * stored.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import java.io.Serializable

@Entity
class CascadeGetYearBrand : CascadeGetYearBaseBean, Serializable {

    constructor()

    /**
     * Sets name and id through the base setters.
     */
    constructor(data: List<CascadeGetYearSeries>, mName: String, id: String) {
        setName(mName)
        setId(id)
        this.s = data
    }

    @field:Ignore
    var s: List<CascadeGetYearSeries>? = null

    fun getData(): List<CascadeGetYearSeries>? = s

    fun setData(data: List<CascadeGetYearSeries>) {
        s = data
    }
}
