/*
 * Adds space after list items and paints a drawable into that space. getItemOffsets reserves the
 * gap below each item (vertical) or to its right (horizontal), and onDraw paints the divider over
 * the same gap on each visible child. Both ask drawn(), so the reserved space and the painted area
 * always agree.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Divider drawn from a drawable between the items of a list. dividerMode 0 draws it below every
 * item but the last, 1 below every item.
 */
class MultiItemDivider(context: Context?, private val orientation: Int, drawableRes: Int) : RecyclerView.ItemDecoration() {

    private val divider = context?.let { ContextCompat.getDrawable(it, drawableRes) }

    var dividerMode = 0

    private fun drawn(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With no drawable, nothing is reserved or drawn. In mode 0 with 3 items, positions 0 and
        // 1 pass because they are below 2, and position 2 does not; any nonzero mode passes every
        // position.
        return divider != null && (dividerMode != 0 || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!drawn(view, parent)) return
        // coerceAtLeast(1) keeps a gap of at least one pixel when the drawable reports no
        // intrinsic size (-1, as a ColorDrawable does) or zero.
        if (orientation == RecyclerView.VERTICAL) outRect.bottom = divider!!.intrinsicHeight.coerceAtLeast(1)
        else outRect.right = divider!!.intrinsicWidth.coerceAtLeast(1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!drawn(child, parent)) continue
            if (orientation == RecyclerView.VERTICAL) {
                val top = child.bottom
                // The bounds start at the child's bottom edge, inside the offset reserved in
                // getItemOffsets, with the same height.
                divider!!.setBounds(child.left, top, child.right, top + divider.intrinsicHeight.coerceAtLeast(1))
            } else {
                val left = child.right
                divider!!.setBounds(left, child.top, left + divider.intrinsicWidth.coerceAtLeast(1), child.bottom)
            }
            divider.draw(c)
        }
    }
}
