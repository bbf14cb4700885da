package com.belvevia.formaintenance.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Adds the same gap to the left, right and bottom of every item; only the item at adapter position
 * 0 also gets a top gap.
 */
class GridSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        outRect!!.left = space
        outRect.right = space
        outRect.bottom = space

        // Add top margin only for the first item to avoid double space between items
        if (parent!!.getChildPosition(view) == 0) {
            outRect.top = space
        }
    }
}
