/*
 * Holds the settings for one Room database: its class, file path, password and optional
 * migrations.
 */
package com.jallalor.arch.persistence.db.room

import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration

open class RoomConfig<T: RoomDatabase>(
    var clazz: Class<T>,
    var path: String,
    var pwd: String = "",
    var migrations: Array<out Migration>? = null
) {
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is RoomConfig<*>) {
            // Two configs count as equal when their paths match, whatever their class, password or
            // migrations.
            path == other.path
        } else {
            // For objects that are not RoomConfig instances, this falls back to identity equality.
            super.equals(other)
        }
    }
}
