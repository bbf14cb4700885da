/*
 * Selects the tab at an index, and does nothing when getTabAt finds no tab there.
 */
package com.jallalor.framework.widget

import android.support.design.widget.TabLayout

fun TabLayout.select(index: Int) {
    val tab = getTabAt(index)
    tab?.select()
}
