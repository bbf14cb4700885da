/*
 * Lets Room open its databases through SQLCipher. The factory turns Room's configuration into a
 * file path and a password-keyed helper. On the first getWritableDatabase call the helper opens
 * the file and runs the callback's configure, then create, upgrade or downgrade, then open, in
 * that order; it keeps the opened database for later calls until close. The database and statement
 * wrappers pass Room's SupportSQLite calls on to SQLCipher's classes, collecting bound query
 * arguments into arrays and building the UPDATE and DELETE SQL themselves.
 */
package com.jallalor.arch.persistence.db.room.sqlcipher

import android.arch.persistence.db.SimpleSQLiteQuery
import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.SupportSQLiteProgram
import android.arch.persistence.db.SupportSQLiteQuery
import android.arch.persistence.db.SupportSQLiteStatement
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import net.sqlcipher.database.SQLiteDatabase
import java.io.File
import java.util.Locale

/**
 * Opens Room databases in [directory] (the app's database folder when null) through SQLCipher,
 * keyed with [password], as the other SQLCipher databases are opened.
 */
class SqlcipherSQLiteOpenHelperFactory(
        val password: String,
        private val directory: String?
) : SupportSQLiteOpenHelper.Factory {

    /**
     * Joins directory and name when both are set, creating the directory first so the file can be
     * made there; directory "dbs" with name "room.db" gives "dbs/room.db". Otherwise the name
     * passes on unchanged, so a null name stays null.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name = configuration.name
        val path = if (directory != null && name != null) {
            File(directory).mkdirs()
            File(directory, name).path
        } else {
            name
        }
        return SqlcipherSQLiteOpenHelper(configuration.context, path, configuration.callback, password)
    }
}

/**
 * Opens the file once, with the password, and runs the callback's create, upgrade or downgrade in
 * one transaction when the file's version differs, as Android's SQLiteOpenHelper does. A null
 * name is an in-memory database.
 */
private class SqlcipherSQLiteOpenHelper(
        private val context: Context,
        private val name: String?,
        private val callback: SupportSQLiteOpenHelper.Callback,
        private val password: String
) : SupportSQLiteOpenHelper {

    /**
     * The database getWritableDatabase hands out; null before the first open and again after
     * close.
     */
    private var database: SqlcipherSQLiteDatabase? = null
    private var writeAheadLogging = false

    override fun getDatabaseName(): String? = name

    /** Takes effect when the database is opened. */
    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        writeAheadLogging = enabled
    }

    /**
     * Synchronized with close, so concurrent callers wait and then share one opened database
     * instead of each opening and migrating the file.
     */
    @Synchronized
    override fun getWritableDatabase(): SupportSQLiteDatabase {
        // An open instance is reused; a missing or closed one leads to a fresh open below.
        database?.takeIf { it.isOpen }?.let { return it }
        val path = if (name == null) ":memory:" else context.getDatabasePath(name).path
        // The password goes in when the file is opened, before any callback sees the database.
        val db = SqlcipherSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(path, password, null))
        if (writeAheadLogging) {
            db.enableWriteAheadLogging()
        }
        // onConfigure runs before the version is read, so settings it makes already apply to the
        // create or migration steps.
        callback.onConfigure(db)
        val version = db.version
        // A new file reads 0 and gets onCreate. A file at 2 with a callback at 3 gets
        // onUpgrade(db, 2, 3). A file at 4 with a callback at 3 gets onDowngrade(db, 4, 3).
        if (version != callback.version) {
            db.beginTransaction()
            try {
                when {
                    version == 0 -> callback.onCreate(db)
                    version > callback.version -> callback.onDowngrade(db, version, callback.version)
                    else -> callback.onUpgrade(db, version, callback.version)
                }
                // The version is written inside the same transaction, so if a callback throws,
                // endTransaction rolls back both the schema work and the version, nothing is
                // stored in database, and the next call tries again.
                db.version = callback.version
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        // onOpen runs on every fresh open, after any migration has committed.
        callback.onOpen(db)
        database = db
        return db
    }

    /**
     * Both accessors return the same writable database.
     */
    override fun getReadableDatabase(): SupportSQLiteDatabase = writableDatabase

    @Synchronized
    override fun close() {
        // Dropping the reference makes the next getWritableDatabase open the file again.
        database?.close()
        database = null
    }
}

/**
 * Indexed by the conflict constant Room passes to update: 1 to 5 for ROLLBACK, ABORT, FAIL, IGNORE
 * and REPLACE. For example, 5 yields "UPDATE  OR REPLACE t SET ...".
 */
private val CONFLICT_VALUES = arrayOf("", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE ")

/** Room's view of a SQLCipher database; queries bind their arguments by type. */
private class SqlcipherSQLiteDatabase(private val db: SQLiteDatabase) : SupportSQLiteDatabase {

    // Statements are compiled by SQLCipher and wrapped so Room can bind and execute them through
    // its own interface.
    override fun compileStatement(sql: String): SupportSQLiteStatement = SqlcipherSQLiteStatement(db.compileStatement(sql))

    override fun beginTransaction() = db.beginTransaction()

    override fun beginTransactionNonExclusive() = db.beginTransactionNonExclusive()

    override fun beginTransactionWithListener(listener: SQLiteTransactionListener) =
            db.beginTransactionWithListener(onSqlcipher(listener))

    override fun beginTransactionWithListenerNonExclusive(listener: SQLiteTransactionListener) =
            db.beginTransactionWithListenerNonExclusive(onSqlcipher(listener))

    // Adapts Android's transaction listener to SQLCipher's listener interface, forwarding begin,
    // commit and rollback.
    private fun onSqlcipher(listener: SQLiteTransactionListener) = object : net.sqlcipher.database.SQLiteTransactionListener {
        override fun onBegin() = listener.onBegin()
        override fun onCommit() = listener.onCommit()
        override fun onRollback() = listener.onRollback()
    }

    override fun endTransaction() = db.endTransaction()

    override fun setTransactionSuccessful() = db.setTransactionSuccessful()

    override fun inTransaction() = db.inTransaction()

    override fun isDbLockedByCurrentThread() = db.isDbLockedByCurrentThread

    override fun yieldIfContendedSafely() = db.yieldIfContendedSafely()

    override fun yieldIfContendedSafely(sleepAfterYieldDelay: Long) = db.yieldIfContendedSafely(sleepAfterYieldDelay)

    override fun getVersion() = db.version

    override fun setVersion(version: Int) {
        db.version = version
    }

    override fun getMaximumSize() = db.maximumSize

    override fun setMaximumSize(numBytes: Long) = db.setMaximumSize(numBytes)

    override fun getPageSize() = db.pageSize

    override fun setPageSize(numBytes: Long) {
        db.pageSize = numBytes
    }

    override fun query(query: String): Cursor = query(SimpleSQLiteQuery(query))

    override fun query(query: String, bindArgs: Array<Any?>?): Cursor = query(SimpleSQLiteQuery(query, bindArgs))

    // Collects the values the query binds into an array sized by its argument count, then hands
    // the SQL and that array to SQLCipher's rawQuery.
    override fun query(query: SupportSQLiteQuery): Cursor {
        val args = arrayOfNulls<Any>(query.argCount)
        query.bindTo(object : SupportSQLiteProgram {
            override fun bindNull(index: Int) {
                // Bind indexes are 1-based and the array is 0-based, so bindString(1, "x") fills
                // args[0].
                args[index - 1] = null
            }

            override fun bindLong(index: Int, value: Long) {
                args[index - 1] = value
            }

            override fun bindDouble(index: Int, value: Double) {
                args[index - 1] = value
            }

            override fun bindString(index: Int, value: String) {
                args[index - 1] = value
            }

            override fun bindBlob(index: Int, value: ByteArray) {
                args[index - 1] = value
            }

            override fun clearBindings() = args.fill(null)

            override fun close() {}
        })
        return db.rawQuery(query.sql, args)
    }

    override fun query(query: SupportSQLiteQuery, cancellationSignal: CancellationSignal?): Cursor = query(query)

    override fun insert(table: String, conflictAlgorithm: Int, values: ContentValues): Long =
            db.insertWithOnConflict(table, null, values, conflictAlgorithm)

    override fun delete(table: String, whereClause: String?, whereArgs: Array<Any?>?): Int {
        // Table "t" with clause "id=?" compiles "DELETE FROM t WHERE id=?"; a null or empty clause
        // leaves out WHERE and so covers every row. The count of affected rows is returned.
        val statement = compileStatement("DELETE FROM $table" + if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause")
        SimpleSQLiteQuery.bind(statement, whereArgs)
        return statement.executeUpdateDelete()
    }

    override fun update(table: String, conflictAlgorithm: Int, values: ContentValues, whereClause: String?,
                        whereArgs: Array<Any?>?): Int {
        // The column order is fixed once here, so the SET placeholders and the bound values line
        // up.
        val columns = values.keySet().toList()
        // Columns a and b, clause "id=?" and conflict 5 give "UPDATE  OR REPLACE t SET a=?,b=?
        // WHERE id=?".
        val statement = compileStatement("UPDATE " + CONFLICT_VALUES[conflictAlgorithm] + table + " SET "
                + columns.joinToString(",") { "$it=?" } + if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause")
        // Binds the column values first, in column order, then the where arguments, matching the
        // placeholders left to right.
        SimpleSQLiteQuery.bind(statement, arrayOf(*columns.map { values.get(it) }.toTypedArray(), *whereArgs.orEmpty()))
        return statement.executeUpdateDelete()
    }

    override fun execSQL(sql: String) = db.execSQL(sql)

    override fun execSQL(sql: String, bindArgs: Array<Any?>) = db.execSQL(sql, bindArgs)

    override fun isReadOnly() = db.isReadOnly

    override fun isOpen() = db.isOpen

    // True only when the requested version is above the stored one.
    override fun needUpgrade(newVersion: Int) = newVersion > db.version

    override fun getPath(): String = db.path

    override fun setLocale(locale: Locale) = db.setLocale(locale)

    override fun setMaxSqlCacheSize(cacheSize: Int) = db.setMaxSqlCacheSize(cacheSize)

    override fun setForeignKeyConstraintsEnabled(enable: Boolean) = db.setForeignKeyConstraintsEnabled(enable)

    override fun enableWriteAheadLogging() = db.enableWriteAheadLogging()

    override fun disableWriteAheadLogging() = db.disableWriteAheadLogging()

    override fun isWriteAheadLoggingEnabled() = db.isWriteAheadLoggingEnabled

    override fun getAttachedDbs(): List<android.util.Pair<String, String>> = db.attachedDbs

    override fun isDatabaseIntegrityOk() = db.isDatabaseIntegrityOk

    override fun close() = db.close()
}

/**
 * Passes each call to the wrapped SQLCipher statement; bind indexes are 1-based as in SQLite.
 */
private class SqlcipherSQLiteStatement(
        private val statement: net.sqlcipher.database.SQLiteStatement
) : SupportSQLiteStatement {

    override fun bindNull(index: Int) = statement.bindNull(index)

    override fun bindLong(index: Int, value: Long) = statement.bindLong(index, value)

    override fun bindDouble(index: Int, value: Double) = statement.bindDouble(index, value)

    override fun bindString(index: Int, value: String) = statement.bindString(index, value)

    override fun bindBlob(index: Int, value: ByteArray) = statement.bindBlob(index, value)

    override fun clearBindings() = statement.clearBindings()

    override fun execute() = statement.execute()

    override fun executeUpdateDelete() = statement.executeUpdateDelete()

    override fun executeInsert() = statement.executeInsert()

    override fun simpleQueryForLong() = statement.simpleQueryForLong()

    override fun simpleQueryForString(): String? = statement.simpleQueryForString()

    override fun close() = statement.close()
}
