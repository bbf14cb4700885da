/*
 * Room database with a single key-value table. createOpenHelper wraps a RoomOpenHelper whose
 * delegate creates, drops, opens and checks the schema, and stores IDENTITY_HASH in
 * room_master_table so Room can compare it with the hash it expects when the file is opened. The
 * invalidation tracker watches PropertyEntity, and propertyDao hands out one lazily created DAO
 * bound to this database.
 */
package com.belvevia.formaintenance.v4.base.repository.persistence.db

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.room.DatabaseConfiguration
import android.arch.persistence.room.InvalidationTracker
import android.arch.persistence.room.RoomOpenHelper
import android.arch.persistence.room.util.TableInfo
import com.jallalor.arch.persistence.db.room.dao.PropertyDao
import com.jallalor.arch.persistence.db.room.dao.PropertyDao_Impl

/**
 * Room implementation of [PropertyDb] (what Room's processor would generate): one table,
 * PropertyEntity (propertyKey, propertyValue), schema version 1.
 */
class PropertyDb_Impl : PropertyDb() {

    /**
     * Volatile so that the unlocked first read in propertyDao sees a DAO only after another thread
     * has fully set it.
     */
    @Volatile
    private var dao: PropertyDao? = null

    override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The version passed to the delegate is the schema version 1; the same hash is given as
        // both identity and legacy hash.
        val callback = RoomOpenHelper(configuration, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `PropertyEntity` (`propertyKey` TEXT NOT NULL, `propertyValue` TEXT, PRIMARY KEY(`propertyKey`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"$IDENTITY_HASH\")")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `PropertyEntity`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            // mDatabase is set before the invalidation tracker is initialised and before the
            // registered callbacks run, so both work on the open database.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            // Compares the table found after a migration with the expected one: propertyKey TEXT,
            // not null, first column of the primary key; propertyValue TEXT, nullable, not in the
            // key (0). Any difference, such as a dropped or retyped column, throws and stops the
            // open.
            override fun validateMigration(db: SupportSQLiteDatabase) {
                val columns = hashMapOf(
                        "propertyKey" to TableInfo.Column("propertyKey", "TEXT", true, 1),
                        "propertyValue" to TableInfo.Column("propertyValue", "TEXT", false, 0))
                val expected = TableInfo("PropertyEntity", columns, HashSet(), HashSet())
                val existing = TableInfo.read(db, "PropertyEntity")
                if (expected != existing) {
                    throw IllegalStateException("Migration didn't properly handle PropertyEntity.\n Expected:\n$expected\n Found:\n$existing")
                }
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        val config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build()
        return configuration.sqliteOpenHelperFactory.create(config)
    }

    /**
     * Queries observed through Room on PropertyEntity are re-run after writes to that table.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, "PropertyEntity")

    override fun clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM below
        // block on disk.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `PropertyEntity`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            // Runs after the transaction has ended; VACUUM is only issued when no outer
            // transaction is still open, since SQLite refuses VACUUM inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    override fun propertyDao(): PropertyDao {
        // Double-checked: the first read skips the lock once a DAO exists, and the second read
        // under the lock keeps two threads from each creating a PropertyDao_Impl.
        return dao ?: synchronized(this) {
            dao ?: PropertyDao_Impl(this).also { dao = it }
        }
    }

    companion object {
        private const val IDENTITY_HASH = "3c1c2e2b7a0b4f5d9e6a8c1d2f3b4a5c"
    }
}
