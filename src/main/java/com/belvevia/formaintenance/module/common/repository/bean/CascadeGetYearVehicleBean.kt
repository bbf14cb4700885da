/*
 * Holds a timestamp together with a mutable list of cascaded year-brand entries.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class CascadeGetYearVehicleBean(
    var lastTime: Long,
    var cascadeYears: MutableList<CascadeGetYearBrand>
)
