/*
 * Room entity for the middle level of the tree, keyed by a non-null r; its model list and the c, u
 * and childChoose flags are @Ignore and kept in memory only.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

@Entity
class VehicleSeries constructor(
    @PrimaryKey
    @NonNull
    var r: String = "",
    var e: String? = null,
    var i: String? = null,
    @Ignore
    var s: List<VehicleModel>? = null,
    @Ignore
    var c: Boolean = false,
    @Ignore
    var u: Boolean = false,
    @Ignore
    var childChoose: Boolean = false
)
