/*
 * Models one material category with its goods, and copies the category name onto each good.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

data class MaterialCate(
    var categoryName: String?,
    var category: Int?,
    var isElect: Int?,
    var materialsList: ArrayList<MaterialGoods>?
)

fun MaterialCate.initMaterialGoodsCategoryName() {
    /**
     * A null list leaves everything unchanged; each good's existing category name is overwritten.
     */
    this.materialsList?.forEach {
        it.categoryName = this.categoryName
    }

}
