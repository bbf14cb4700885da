/*
 * Defines the app's Room database, which holds key/value documents and the cached vehicle brand,
 * series and model tables, and gives out one shared instance through initAppDb. buildAppDb passes
 * Room a wrapper around the application context. The wrapper's openOrCreateDatabase puts the file
 * in the external cache directory when one exists. The builder lets queries run on the main
 * thread. Because of destructive fallback, a version change without a migration drops and
 * recreates the tables, so stored data is lost. Callers reach the tables only through the abstract
 * DAO getters.
 */
package com.belvevia.formaintenance.module.common.repository.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context
import android.content.ContextWrapper
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries
import com.belvevia.formaintenance.module.common.repository.db.vehicle.CascadeGetYearVehicleDao
import com.belvevia.formaintenance.module.common.vehilce.VehicleDao
import com.belvevia.formaintenance.v4.base.repository.persistence.db.converters.Converters
import java.io.File

/**
 * Raising version past 2 without adding a migration wipes every table listed here, through
 * fallbackToDestructiveMigration.
 */
@Database(
    entities = [DocEntity::class,
        CascadeGetYearBrand::class, CascadeGetYearSeries::class, CascadeGetYearVehicle::class,
        VehicleBrand::class, VehicleSeries::class, VehicleModel::class],
    version = 2,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDb : RoomDatabase() {
    companion object {
        val APPDB_NAME = "jbt_app.db"
        /**
         * Null until the first initAppDb call; afterwards every call returns this same instance.
         */
        var appDb: AppDb? = null


        /**
         * Builds from applicationContext rather than the passed context, so the cached database
         * never holds on to an Activity.
         */
        fun initAppDb(context: Context): AppDb {
            if (appDb == null) {
                appDb = buildAppDb(context.applicationContext)
            }
            return appDb!!
        }

        private fun buildAppDb(appContext: Context): AppDb {
            return Room.databaseBuilder(object : ContextWrapper(appContext) {

                override fun openOrCreateDatabase(
                    name: String?,
                    mode: Int,
                    factory: SQLiteDatabase.CursorFactory?,
                    errorHandler: DatabaseErrorHandler?
                ): SQLiteDatabase {
                    //自己设置路径
                    val externalCacheDir = appContext.getExternalCacheDir()
                    Log.d("TAG", "---->>>>>>>>>>>>>>>>>>")
                    // getExternalCacheDir returns null when shared storage is unavailable; the
                    // call then falls through to the default database location for name.
                    if (externalCacheDir != null) {
                        val path_DEBUG = "${externalCacheDir}/$APPDB_NAME"
                        println("###buildDatabase:$path_DEBUG")
                        Log.d("TAG", "path_DEBUG:$path_DEBUG")
                        println("###buildDatabase:$path_DEBUG->${File(path_DEBUG).exists()}")
                        // On this branch the file is always externalCacheDir/APPDB_NAME, and the
                        // name and mode arguments are not used.
                        return SQLiteDatabase.openOrCreateDatabase(path_DEBUG, factory, errorHandler)
                    }else{
                        println("###buildDatabase externalCacheDir null")
                        Log.d("TAG", "path_DEBUG:externalCacheDir null")
                    }
                    return super.openOrCreateDatabase(name, mode, factory, errorHandler)
                }
            }, AppDb::class.java, APPDB_NAME)
                .allowMainThreadQueries()
                //有版本更新动作时，破坏性的重建过程
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    abstract fun docDao(): DocDao
    abstract fun cascadeGetYearVehicleDao(): CascadeGetYearVehicleDao

    abstract fun vehicleDao(): VehicleDao
}
