/*
 * Store grade tiers keyed by codes 0 to 2, each with its label.
 */
package com.belvevia.formaintenance.module.common.enumdef

enum class StoreLevelMode constructor(val value: Int, val level: String) {
    LEVEL_1(0, "一类"),//一类
    LEVEL_2(1, "二类"),//二类
    LEVEL_3(2, "三类"),//三类

}
