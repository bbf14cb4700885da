/*
 * Each extension returns the first category in the list whose type matches the wanted constant, or
 * null when the list is empty or nothing matches.
 */
package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 首保
 */
fun List<MaintainCategoryBean>.getFirstCategory(): MaintainCategoryBean? = kotlin.run {
    // return@run leaves the run block at the first match, so later entries of the same type are
    // ignored.
    this.forEach continuing@{
        if (it.type == MaintainCategoryBean.TYPE_FIRST) {
            return@run it
        }
    }
    return@run null
}

/**
 * 小保
 */
fun List<MaintainCategoryBean>.getSmallCategory(): MaintainCategoryBean? = kotlin.run {
    this.forEach continuing@{
        if (it.type == MaintainCategoryBean.TYPE_SMALL) {
            return@run it
        }
    }
    return@run null
}

/**
 * 大保
 */
fun List<MaintainCategoryBean>.getBigCategory(): MaintainCategoryBean? = kotlin.run {
    this.forEach continuing@{
        if (it.type == MaintainCategoryBean.TYPE_BIG) {
            return@run it
        }
    }
    return@run null
}
