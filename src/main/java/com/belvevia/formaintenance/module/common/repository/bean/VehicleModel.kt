/*
 * Room entity for the leaf level of the tree, keyed by a non-null r; c and u are @Ignore and so
 * are never stored.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

@Entity
class VehicleModel constructor(
    @PrimaryKey
    @NonNull
    var r: String = "",
    var e: String? = null,
    var i: String? = null,
    @Ignore
    var c: Boolean = false,
    @Ignore
    var u: Boolean = false
)
