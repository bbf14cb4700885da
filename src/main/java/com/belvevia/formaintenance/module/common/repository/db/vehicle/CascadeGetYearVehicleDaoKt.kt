/*
 * Turns an id into a prefix pattern by appending %, so "12" matches rows whose r is "12" or "123"
 * but not "312". insertFullVehicle stores a nested brand list level by level: series and their
 * vehicles first, brands last.
 */
@file:JvmName("CascadeGetYearVehicleDaoKt")

package com.belvevia.formaintenance.module.common.repository.db.vehicle

import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle

fun CascadeGetYearVehicleDao.vehicleCount(id: String): Int {
    return vehicleCountLike("$id%")
}

fun CascadeGetYearVehicleDao.querySeries(brandId: String): List<CascadeGetYearSeries> {
    return querySeriesLike("$brandId%")
}

fun CascadeGetYearVehicleDao.queryVehicle(seriesId: String): List<CascadeGetYearVehicle> {
    return queryVehicleLike("$seriesId%")
}

/**
 * Sums the per-id counts. An empty list gives 0, and a row matching two ids, such as "1" and "12",
 * is counted twice.
 */
fun CascadeGetYearVehicleDao.vehicleCount(ids: List<String>): Int {
    var count = 0
    for (id in ids) {
        count += vehicleCount(id)
    }
    return count
}

fun CascadeGetYearVehicleDao.insertFullVehicle(brands: List<CascadeGetYearBrand>?) {
    // A null list stores nothing. A brand or series with null data adds no children but is still
    // saved.
    brands ?: return
    for (brand in brands) {
        brand.getData()?.run {
            insertSeries(this)
            for (series in this) {
                series.data?.run {
                    insertVehicle(this)
                }
            }
        }
    }
    insertBrand(brands)
}
