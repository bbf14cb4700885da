/*
 * Sets up a RecyclerView as a vertical list with coloured divider lines, and can hide its vertical
 * scroll bar and overscroll effect.
 */
package com.belvevia.formaintenance.module.common.kt

import android.support.annotation.DimenRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.view.divider.BaseDecoration

fun RecyclerView.initWithDivider(adapter: RecyclerView.Adapter<*>,
                       @DimenRes height: Int = R.dimen.divider_05dp){
    // The dimension resource becomes a whole-pixel divider height, drawn in the page_bg2 colour.
    val heightPxs = context.resources.getDimensionPixelSize(height)
    // addItemDecoration adds to any existing decorations, so calling this twice on one view stacks
    // two dividers.
    addItemDecoration(BaseDecoration.create(ContextCompat.getColor(context, R.color.page_bg2),heightPxs))
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

fun RecyclerView.hideVerticalScrollBar(){
    this.overScrollMode = RecyclerView.OVER_SCROLL_NEVER;
    this.isVerticalScrollBarEnabled = false;
}
