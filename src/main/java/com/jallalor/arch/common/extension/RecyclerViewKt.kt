/*
 * Turns off the overscroll effect and hides the vertical scrollbar of a RecyclerView.
 */
package com.jallalor.arch.common.extension

import android.support.v7.widget.RecyclerView
import android.view.View

inline fun RecyclerView.hideVerticalScrollBar() {
    overScrollMode = View.OVER_SCROLL_NEVER
    isVerticalScrollBarEnabled = false
}
