/*
 * Walks a three-level brand, series and model tree to find the parent of a series or model, and to
 * flag the branch that holds an item whose c is true. Each parent lookup skips any brand or series
 * whose r is not a prefix of the node's r, then compares r exactly.
 */
package com.belvevia.formaintenance.module.common.repository.bean

fun VehicleSeries.parent(brands: List<VehicleBrand>): VehicleBrand? {
    for (brand in brands) {
        // A brand or series with a null s is skipped.
        if (r.startsWith(brand.r)) {
            for (series in brand.s ?: continue) {
                if (r == series.r) {
                    return brand
                }
            }
        }
    }
    return null
}

fun VehicleModel.parent(brands: List<VehicleBrand>): VehicleSeries? {
    for (brand in brands) {
        if (r.startsWith(brand.r)) {
            for (series in brand.s ?: continue) {
                if (r.startsWith(series.r)) {
                    for (model in series.s ?: continue) {
                        if (r == model.r) {
                            return series
                        }
                    }
                }
            }
        }
    }
    return null
}

/**
 * Stops at the first brand, series or model whose c is true. A brand hit sets only that brand's
 * flag, and no flag is ever cleared.
 */
fun List<VehicleBrand>.childChoose() {
    for (brand in this) {
        if (brand.c) {
            brand.childChoose = true
            break
        }
        for (series in brand.s ?: continue) {
            if (series.c) {
                series.childChoose = true
                brand.childChoose = true
                return
            }
            for (model in series.s ?: continue) {
                if (model.c) {
                    series.childChoose = true
                    brand.childChoose = true
                    return
                }
            }
        }
    }
}
