package com.belvevia.formaintenance.module.common.repository.bean

import com.jallalor.utils.gson.GsonUtils

/**
 * Copies each element before serializing with GsonUtils.toJson. A null receiver produces an empty
 * list for serialization.
 */
fun List<MaintainItemCategoryBean>?.toCategoryJson(): String {
    val categoryList = mutableListOf<MaintainItemCategoryBean?>()

    this?.forEach {
        categoryList.add(MaintainItemCategoryBean.clone(it))
    }

    return GsonUtils.toJson(categoryList)
}
