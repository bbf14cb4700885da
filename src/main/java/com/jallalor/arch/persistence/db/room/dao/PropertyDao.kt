/*
 * Room data-access interface for key/value rows of PropertyEntity, with lookup by key (immediate
 * or as observable LiveData), insert and delete.
 */
package com.jallalor.arch.persistence.db.room.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query

@Dao
interface PropertyDao{

    /**
     * Returns null when no row has this key.
     */
    @Query("select * from PropertyEntity where propertyKey=:propertyKey")
    fun queryEntity(propertyKey:String):PropertyEntity?

    @Query("select * from PropertyEntity where propertyKey=:propertyKey")
    fun queryEntityLiveData(propertyKey:String):LiveData<PropertyEntity>

    /**
     * REPLACE means inserting an existing propertyKey overwrites that row instead of failing.
     */
    @Insert(onConflict = REPLACE)
    fun insertEntity(propertyEntity: PropertyEntity)

    @Insert(onConflict = REPLACE)
    fun insertEntity(propertyEntity: List<PropertyEntity>)

    @Delete
    fun deleteEntity(property: PropertyEntity)
}
