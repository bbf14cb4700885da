/*
 * Room table row holding one string value, possibly null, under a non-null primary key.
 */
package com.jallalor.arch.persistence.db.room.dao

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

@Entity
class PropertyEntity(
        @NonNull
        @PrimaryKey var propertyKey:String,
        var propertyValue:String?
)
