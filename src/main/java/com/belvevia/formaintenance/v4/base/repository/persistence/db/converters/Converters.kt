/*
 * Lets Room store Date values as nullable epoch-millisecond Long timestamps and read them back;
 * null maps to null both ways.
 */
package com.belvevia.formaintenance.v4.base.repository.persistence.db.converters

import android.arch.persistence.room.TypeConverter

import java.util.Date

object Converters {
    @TypeConverter
    fun timestampToDate(value: Long?): Date? {
        return if (value != null) Date(value) else null
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
