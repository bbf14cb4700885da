package com.belvevia.formaintenance.v4.base.repository.persistence.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.support.v4.util.LruCache
import android.util.Log

import com.belvevia.formaintenance.v4.base.repository.persistence.db.converters.Converters
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.extension.getAppCacheDir
import com.jallalor.arch.persistence.IPersistentAble
import com.jallalor.arch.persistence.db.room.AbsPersistentLiveData
import com.jallalor.arch.persistence.db.room.RoomConfig
import com.jallalor.arch.persistence.db.room.RoomManager
import com.jallalor.arch.persistence.db.room.dao.PropertyDao
import com.jallalor.arch.persistence.db.room.dao.PropertyEntity
import com.jallalor.arch.persistence.db.room.dao.insert
import com.jallalor.arch.persistence.db.room.dao.query

import java.lang.reflect.Type

@Database(entities = [PropertyEntity::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class PropertyDb : RoomDatabase(), IPersistentAble {

    abstract fun propertyDao(): PropertyDao

    /**
     * Capacity is Integer.MAX_VALUE with default sizing, so entries are never evicted by size;
     * removal happens only when an entry loses its last observer.
     */
    val dataCache = LruCache<String, AbsPersistentLiveData<*>>(Integer.MAX_VALUE)

    companion object {

        fun open(key: String = ""): PropertyDb {
            // An empty key gives the directory "jbt"; each distinct key opens a separate database
            // file.
            val path_RELEASE = getAppCacheDir(Common.appContext) + "jbt$key/property.db"
            Log.d("TAG", "path_RELEASE:$path_RELEASE")
            val config = RoomConfig(
                PropertyDb::class.java,
                path_RELEASE,
                "jbt"
            )
            Log.d("TAG", "config:$config")
            return RoomManager.getOrCreate(Common.appContext, config)
        }
    }

    /**
     * Also deregisters from RoomManager so a later open() builds a fresh instance instead of
     * reusing a closed one.
     */
    override fun close() {
        super.close()
        RoomManager.close(this)
    }

    /**
     * One live-data instance is shared per key, so every caller observing the same key sees the
     * same value.
     */
    fun <T> getOrCreate(key: String, type: Type): AbsPersistentLiveData<T> {
        var value = dataCache[key]
        if (value == null) {
            value = object : AbsPersistentLiveData<T>(key, type) {
                override fun onNoObserver() {
                    super.onNoObserver()
                    // Drop the cached entry once nobody observes it any more
                    dataCache.remove(key)
                }

                // Reads and writes go back to this database, so the live data persists through the
                // property table.
                override fun writeData(key: String, data: Any?) {
                    this@PropertyDb.writeData(key, data)
                }

                override fun <R> readData(key: String, type: Type): R? {
                    return this@PropertyDb.readData(key, type)
                }

            }
            dataCache.put(key, value)
        }
        // Unchecked cast: a key first requested with one type returns that cached instance even if
        // later requested as another T.
        return value as AbsPersistentLiveData<T>
    }

    override fun <R> readData(key: String, type: Type): R? {
        return propertyDao().query(key, null, type)
    }

    override fun writeData(key: String, value: Any?) {
        propertyDao().insert(key, value)
    }

}
