/*
 * Lists three selection levels as enum constants: BRAND, SERISE and MODEL.
 */
package com.belvevia.formaintenance.module.common.vehilce

enum class VehicleSelectMode {
    BRAND, SERISE, MODEL
}
