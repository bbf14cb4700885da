/*
 * Price entry with a required title and optional prices kept as strings; list nests child items of
 * this same type, forming a tree.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SprayPaintSchemeItem(
        var id: String?,
        var title: String,
        var originalPrice: String?,
        var disPrice: String?,
        var defaultPrice: String?,
        var discountPrice: String?,
        var list: List<SprayPaintSchemeItem>?
)
