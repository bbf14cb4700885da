/*
 * Stores and reads vehicle brands, series and models in three Room tables that share the r, e, i
 * layout. Each table has one generic insert-or-replace adapter, and every batch write runs inside
 * a transaction. Reads share one query helper that maps rows by column name. Brands are exposed as
 * LiveData that reloads on the disk IO executor whenever the invalidation tracker reports a change
 * to VehicleBrand, while series and model lookups are blocking calls that filter r with LIKE.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.arch.core.executor.ArchTaskExecutor
import android.arch.lifecycle.LiveData
import android.arch.persistence.db.SupportSQLiteStatement
import android.arch.persistence.room.EntityInsertionAdapter
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.RoomSQLiteQuery
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries

/**
 * Room implementation of [VehicleDao] (the code Room's processor would generate). Every vehicle
 * table has the same three columns: r (key), e (name) and i (sort letters).
 */
class VehicleDao_Impl(private val db: RoomDatabase) : VehicleDao {

    /** Insert-or-replace of one table, binding r, e and i from the row. */
    private fun <E> inserter(table: String, columns: (E) -> Array<String?>) = object : EntityInsertionAdapter<E>(db) {
        // With OR REPLACE, a row whose key r already exists is overwritten rather than rejected.
        override fun createQuery() = "INSERT OR REPLACE INTO `$table`(`r`,`e`,`i`) VALUES (?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: E) {
            // SQLite parameters are 1-based, so array index 0 binds to placeholder 1; the array
            // order must match the r, e, i order in the query.
            columns(value).forEachIndexed { index, column ->
                if (column == null) stmt.bindNull(index + 1) else stmt.bindString(index + 1, column)
            }
        }
    }

    private val brandInserter = inserter<VehicleBrand>("VehicleBrand") { arrayOf(it.r, it.e, it.i) }
    private val seriesInserter = inserter<VehicleSeries>("VehicleSeries") { arrayOf(it.r, it.e, it.i) }
    private val modelInserter = inserter<VehicleModel>("VehicleModel") { arrayOf(it.r, it.e, it.i) }

    private fun <E> insertAll(inserter: EntityInsertionAdapter<E>, rows: List<E>) {
        // The transaction makes a batch all-or-nothing: if insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls the batch back.
        db.beginTransaction()
        try {
            inserter.insert(rows)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun insertBrand(brands: List<VehicleBrand>) = insertAll(brandInserter, brands)

    override fun insertSeries(year: List<VehicleSeries>) = insertAll(seriesInserter, year)

    override fun insertModel(vehicle: List<VehicleModel>) = insertAll(modelInserter, vehicle)

    /** Runs a query with one optional text argument and maps each row's r, e and i. */
    private fun <E> query(sql: String, argument: String?, argumentCount: Int, row: (String, String?, String?) -> E): List<E> {
        val statement = RoomSQLiteQuery.acquire(sql, argumentCount)
        // With argumentCount 0 nothing is bound, which is how the brand query runs without a
        // parameter.
        if (argumentCount > 0) {
            if (argument == null) statement.bindNull(1) else statement.bindString(1, argument)
        }
        val cursor = db.query(statement)
        try {
            val r = cursor.getColumnIndexOrThrow("r")
            val e = cursor.getColumnIndexOrThrow("e")
            val i = cursor.getColumnIndexOrThrow("i")
            val result = ArrayList<E>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(row(cursor.getString(r), cursor.getString(e), cursor.getString(i)))
            }
            return result
        } finally {
            // The cursor is closed and the pooled statement released even when row mapping throws.
            cursor.close()
            statement.release()
        }
    }

    override fun queryBrandLiveData(): LiveData<List<VehicleBrand>> {
        val live = object : LiveData<List<VehicleBrand>>() {
            // The observer is held in a field because addWeakObserver keeps only a weak reference;
            // without the field it could be collected and updates would stop.
            val observer = object : android.arch.persistence.room.InvalidationTracker.Observer("VehicleBrand") {
                override fun onInvalidated(tables: MutableSet<String>) {
                    reload()
                }
            }

            fun reload() {
                ArchTaskExecutor.getInstance().executeOnDiskIO {
                    // postValue is used because this runs on a background thread.
                    postValue(query("select * from VehicleBrand", null, 0) { r, e, i -> VehicleBrand(r, e, i) })
                }
            }

            // Each time the LiveData becomes active it registers with the tracker and loads at
            // once, so the first value does not wait for a table change.
            override fun onActive() {
                db.invalidationTracker.addWeakObserver(observer)
                reload()
            }
        }
        return live
    }

    /**
     * idLike goes straight into LIKE, so callers supply any % or _ wildcards themselves, for
     * example a prefix followed by %.
     */
    override fun querySeriesLike(idLike: String): List<VehicleSeries> =
            query("select * from VehicleSeries where r LIKE ?", idLike, 1) { r, e, i -> VehicleSeries(r, e, i) }

    override fun queryVehicleLike(idLike: String): List<VehicleModel> =
            query("select * from VehicleModel where r LIKE ?", idLike, 1) { r, e, i -> VehicleModel(r, e, i) }

    override fun vehicleCountLike(idLike: String): Int {
        val statement = RoomSQLiteQuery.acquire("select count(r) from VehicleModel where r LIKE ?", 1)
        statement.bindString(1, idLike)
        val cursor = db.query(statement)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
