/*
 * Room access to the brand, series and model tables. Every insert replaces a conflicting row
 * instead of failing. Brands are observed as LiveData, while series, models and model counts are
 * plain synchronous reads filtered by a LIKE pattern on r. The helpers in VehicleDaoKt build those
 * patterns.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries

@Dao
interface VehicleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBrand(brands: List<VehicleBrand>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSeries(year: List<VehicleSeries>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModel(vehicle: List<VehicleModel>)

    /**
     * Room re-runs this query and emits a new list whenever the VehicleBrand table changes.
     */
    @Query("select * from VehicleBrand")
    fun queryBrandLiveData(): LiveData<List<VehicleBrand>>

    /**
     * Series and models are read from the tables they are inserted into, matched by a prefix
     * pattern on r.
     */
    @Query("select * from VehicleSeries where r LIKE :idLike")
    fun querySeriesLike(idLike: String): List<VehicleSeries>

    /**
     * The caller supplies the whole pattern, including any wildcard.
     */
    @Query("select * from VehicleModel where r LIKE :idLike")
    fun queryVehicleLike(idLike: String): List<VehicleModel>

    /**
     * Counts matching rows without loading them. With a trailing "%" it counts models whose r
     * starts with the given id.
     */
    @Query("select count(r) from VehicleModel where r LIKE :idLike")
    fun vehicleCountLike(idLike: String): Int
}
