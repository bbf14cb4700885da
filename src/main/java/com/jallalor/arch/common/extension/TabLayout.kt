/*
 * Changes TabLayout tab spacing by reading the private mTabStrip field through reflection, then
 * giving every tab view zero padding, an equal share of the width and the requested margins.
 */
package com.jallalor.arch.common.extension

import android.support.design.widget.TabLayout
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * 设置TabLayout选中间隔
 * @param left 左间隔
 * @param right 右间隔
 * @param bottom 下间隔
 */
fun TabLayout.setIndicatorMargin(left: Int, right: Int, bottom: Int) {
    try {
        // Field mTabStrip
        val mTabStrip = this.javaClass.getDeclaredField("mTabStrip")
        mTabStrip.isAccessible = true
        val llTab = mTabStrip.get(this) as LinearLayout
        for (i in 0 until llTab.childCount) {
            val child = llTab.getChildAt(i)
            child.setPadding(0, 0, 0, 0)
            // Zero width with weight 1 splits the strip evenly among the tabs before the margins
            // are applied.
            var params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            params.leftMargin = left
            params.rightMargin = right
            params.bottomMargin = bottom
            child.layoutParams = params
            child.invalidate()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
