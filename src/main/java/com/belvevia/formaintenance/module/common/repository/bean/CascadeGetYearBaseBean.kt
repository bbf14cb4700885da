/*
 * Common base for brand, series and vehicle entries: a key r, a name e, sort letters i, and two
 * flags. The accessors give readable names to these short fields.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull
import java.io.Serializable

/**
 * r is the Room primary key and defaults to empty. Room ignores c and u, so they come back false
 * after a database round trip.
 */
open class CascadeGetYearBaseBean(
        @field:PrimaryKey
        @NonNull
        var r: String = "",
        var e: String? = null,
        var i: String? = null,
        @field:Ignore
        var c: Boolean = false,
        @field:Ignore
        var u: Boolean = false
) : Serializable {

    fun getName(): String? = e

    fun setName(name: String) {
        e = name
    }

    fun getSortLetters(): String? = i

    fun setSortLetters(sortLetters: String) {
        i = sortLetters
    }

    fun isChecked(): Boolean = c

    fun setChecked(checked: Boolean) {
        c = checked
    }

    fun getId(): String? = r

    fun setId(id: String) {
        r = id
    }

    fun isU(): Boolean = u
}
