/*
 * Extension helpers on VehicleDao that turn an id into a prefix LIKE pattern by appending "%".
 * They also flatten a nested brand, series and model list into the three tables.
 */
@file:JvmName("VehicleDaoKt")

package com.belvevia.formaintenance.module.common.vehilce

import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries

fun VehicleDao.vehicleCount(id: String): Int {
    // For example, id "12" becomes "12%", which matches r values "12", "120" and "12A".
    return vehicleCountLike("$id%")
}

fun VehicleDao.querySeries(brandId: String): List<VehicleSeries> {
    return querySeriesLike("$brandId%")
}

fun VehicleDao.queryVehicle(seriesId: String): List<VehicleModel> {
    return queryVehicleLike("$seriesId%")
}

/**
 * Runs one count query per id, and an empty list gives 0. Overlapping prefixes such as "1" and
 * "12" both count a model with r "123".
 */
fun VehicleDao.vehicleCount(ids: List<String>): Int {
    var totalCount = 0
    ids.forEach {
        val count = vehicleCount(it)
        totalCount += count
    }
    return totalCount
}

/**
 * Series and model lists that are null are skipped. Brands are stored last, after all their
 * children, and a null brand list does nothing.
 */
fun VehicleDao.insertFullVehicle(brands: List<VehicleBrand>?) {
    brands?.forEach { brand ->
        brand.s?.also {
            insertSeries(it)
            it.forEach { series ->
                series.s?.also {
                    insertModel(it)
                }
            }
        }
    }
    brands?.also {
        insertBrand(it)
    }
}
