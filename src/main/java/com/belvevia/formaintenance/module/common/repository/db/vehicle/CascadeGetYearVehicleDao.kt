/*
 * Gives Room access to the brand, series and vehicle cascade tables. All three inserts take whole
 * lists and replace rows that clash on primary key, so reloading the same data overwrites it. The
 * lookups match column r with LIKE, so the caller supplies the full pattern, wildcards included.
 * Brands are read only as a LiveData list of the whole table.
 */
package com.belvevia.formaintenance.module.common.repository.db.vehicle

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle

@Dao
interface CascadeGetYearVehicleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBrand(brands: List<CascadeGetYearBrand>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSeries(year: List<CascadeGetYearSeries>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVehicle(vehicle: List<CascadeGetYearVehicle>)

    @Query("select * from CascadeGetYearBrand")
    fun queryBrandLiveData(): LiveData<List<CascadeGetYearBrand>>

    /**
     * Any % or _ inside idLike also acts as a wildcard, and SQLite's LIKE ignores ASCII case.
     */
    @Query("select count(r) from CascadeGetYearVehicle where r LIKE :idLike")
    fun vehicleCountLike(idLike: String): Int

    @Query("select * from CascadeGetYearSeries where r LIKE :idLike")
    fun querySeriesLike(idLike: String): List<CascadeGetYearSeries>

    @Query("select * from CascadeGetYearVehicle where r LIKE :idLike")
    fun queryVehicleLike(idLike: String): List<CascadeGetYearVehicle>
}
