/*
 * Gives Room access to the DocEntity key/value table. Both inserts replace an existing row with
 * the same key, so they act as upserts. queryDocEntity returns null for a missing key, while the
 * LiveData query emits again whenever the table changes.
 */
package com.belvevia.formaintenance.module.common.repository.db

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface DocDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDocEntity(docEntity: List<DocEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDocEntity(docEntity: DocEntity)

    @Delete
    fun deleteDocEntity(doc: DocEntity)

    /**
     * 单个输入，直接返回
     */
    @Query("select * from DocEntity where key=:key")
    fun queryDocEntity(key: String): DocEntity?

    @Query("select * from DocEntity where key=:key")
    fun queryDocEntityLiveData(key: String): LiveData<DocEntity?>

}
