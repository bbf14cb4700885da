/*
 * Holds one item's identifiers, four prices kept as strings, an integer state and three layer item
 * strings.
 */
package com.belvevia.formaintenance.module.common.repository.bean

/**
 * As a data class, equality, hashCode and copy cover all ten mutable properties.
 */
data class MetalItem(
    var id: String, var schemeNumber: String, var originalPrice: String, var currentPrice: String,
    var disPrice: String,
    var state: Int, var itemId: String, var oneLayerItem: String, var twoLayerItem: String,
    var threeLayerItem: String
)
