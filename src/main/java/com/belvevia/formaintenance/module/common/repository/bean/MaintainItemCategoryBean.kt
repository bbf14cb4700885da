/*
 * Bean recording which maintenance categories an estimated item applies to. Each flag is an Int?
 * that holds its own code when on (first 1, small 2, big 3, custom 4) and 0 when off. The setters
 * and checks must keep to these codes, and clone copies every field into a new instance.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

/**
 * describe: 待估项目 应用位置
 */
open class MaintainItemCategoryBean : Serializable {
    var id: Int? = null
    var name: String? = null
    var userDefinedItem: Int? = null
    var userDefinedCategory: Int? = 0
    var maintainFirst: Int? = 0//整数: 0
    var maintainSmall: Int? = 0//整数: 0
    var maintainBig: Int? = 0//整数: 0


    fun isApplyToFirst(): Boolean {
        return maintainFirst != null && maintainFirst == 1
    }

    fun setApplyToFirst(apply: Boolean) {
        maintainFirst = if (apply) 1 else 0
    }

    /**
     * Small counts as applied only when the field holds 2, not 1, to match what setApplyToSmall
     * writes.
     */
    fun isApplyToSmall(): Boolean {
        return maintainSmall != null && maintainSmall == 2
    }

    fun setApplyToSmall(apply: Boolean) {
        maintainSmall = if (apply) 2 else 0
    }

    fun isApplyToBig(): Boolean {
        return maintainBig != null && maintainBig == 3
    }

    fun setApplyToBig(apply: Boolean) {
        maintainBig = if (apply) 3 else 0
    }

    fun isApplyToCustom(): Boolean {
        return userDefinedCategory != null && userDefinedCategory == 4
    }

    fun setApplyToCustom(apply: Boolean) {
        userDefinedCategory = if (apply) 4 else 0
    }

    /**
     * 是否可用
     */
    fun isApply(): Boolean {
        // True when at least one flag holds its own code; for example, maintainBig = 1 gives
        // false.
        return isApplyToFirst() || isApplyToSmall() || isApplyToBig() || isApplyToCustom()
    }

    /**
     * Equality rests on name alone, and a bean with a null name is never equal to anything, even
     * itself.
     */
    override fun equals(obj: Any?): Boolean {
        return (obj != null
                && obj is MaintainItemCategoryBean
                && name != null
                && name == obj.name)
    }

    /**
     * False only when all four flags are exactly 0. A null flag, or a stray value such as 5,
     * counts as having a category, whereas isApply would return false.
     */
    fun hasCategory(): Boolean {
        return !(userDefinedCategory != null && userDefinedCategory == 0
            && maintainSmall != null && maintainSmall == 0
            && maintainBig != null && maintainBig == 0
            && maintainFirst != null && maintainFirst == 0)
    }

    //1 自定义  null 不是
    fun isUserDefinedItem(): Boolean {
        // True only for the value 1; a null value returns false before the !! is reached.
        return userDefinedItem != null && 1 == userDefinedItem!!
    }

    companion object {
        fun clone(itemCategoryBean: MaintainItemCategoryBean): MaintainItemCategoryBean {
            return MaintainItemCategoryBean().also {
                it.id = itemCategoryBean.id
                it.name = itemCategoryBean.name
                it.userDefinedItem = itemCategoryBean.userDefinedItem
                it.userDefinedCategory = itemCategoryBean.userDefinedCategory
                it.maintainFirst = itemCategoryBean.maintainFirst
                it.maintainSmall = itemCategoryBean.maintainSmall
                it.maintainBig = itemCategoryBean.maintainBig
            }
        }
    }
}
