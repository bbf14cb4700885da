/*
 * Caches Room databases by file path and creates each one on its first request. A new database
 * opens through a SQLCipher helper factory built from the config's password and parent directory.
 * It allows main-thread queries and either registers the given migrations or falls back to
 * destructive migration. close shuts a database and removes its cache entry.
 */
package com.jallalor.arch.persistence.db.room

import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.jallalor.arch.persistence.db.room.sqlcipher.SqlcipherSQLiteOpenHelperFactory
import com.orhanobut.logger.Logger

import java.io.File

object RoomManager {

  val dbMap = HashMap<String, RoomDatabase>()

  fun <T : RoomDatabase> getOrCreate(context: Context, roomConfig: RoomConfig<T>) : T {
    dbMap[roomConfig.path]?.run {
      // A cached database is returned for a matching path even if this config names a different
      // class.
      return this as T
    }
    return roomConfig.run {
      val file = File(this.path)
      val parent = file.parent
      val name = file.name
      val pwd = this.pwd
      val migrations = this.migrations
      Logger.d("###RoomManager create:$parent/$name")
      val factory = SqlcipherSQLiteOpenHelperFactory(pwd, parent)
      // Room receives only the file name, while the directory goes to the helper factory.
      Room.databaseBuilder(context, this.clazz, name)
          .openHelperFactory(factory)
          .allowMainThreadQueries()
          .apply {
            if (migrations != null) {
              addMigrations(*migrations)
            } else {
              // Without migrations, a schema version change makes Room drop and recreate the
              // tables, which loses their data.
              fallbackToDestructiveMigration()
            }
          }
            .build()
            .apply {
              dbMap[path] = this
            }
    }
  }

  fun <T:RoomDatabase> close(db: T) {
    if (db.isOpen) {
      db.close()
    }
    // Stop right after removing, so the key set is not iterated after a change
    for (k in dbMap.keys) {
      // Looks for the entry holding this database instance, because the map is keyed by path
      // rather than by database.
      val equals = dbMap[k] == db
      if (equals) {
        dbMap.remove(k)
      }
      if (equals) {
        break
      }
    }
  }


}
