/*
 * Adds resetState, which sets select to false on every label in place; Java callers reach it
 * through PriceLabelTypeKt.
 */
@file:JvmName("PriceLabelTypeKt")

package com.belvevia.formaintenance.v4.base.repository.service.vehicle

fun List<PriceLabelType>.resetState() {
    this.forEach {
        it.select = false
    }
}
