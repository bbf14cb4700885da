/*
 * Wraps a non-null list of material categories in one data object.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

data class MaterialCateListBean(
    var materialsCategorieList: List<MaterialCate>
)
