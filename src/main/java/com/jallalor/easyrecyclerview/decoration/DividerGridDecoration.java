/*
 * Reserves coloured gaps around each RecyclerView item and paints them. getItemOffsets derives a
 * column and a last-row flag from the adapter position and the span count. It then splits
 * horizontalSpace between the cell's left and right sides so that every column ends up the same
 * width. onDraw reuses those same offsets to fill the reserved space around each attached child
 * with the ColorDrawable. Both flags are read on every pass, so changing them takes effect at the
 * next layout and draw.
 */
package com.jallalor.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of the given colour between the cells of a grid (or the rows of a list): horizontalSpace
 * between columns, verticalSpace between rows. With paddingEdgeSide the outer edges get gaps too;
 * without drawLastItem the last row gets no gap below it.
 */
public class DividerGridDecoration extends RecyclerView.ItemDecoration {

    private final ColorDrawable drawable;
    private final int horizontalSpace;
    private final int verticalSpace;
    private boolean paddingEdgeSide = true;
    private boolean drawLastItem = true;

    public DividerGridDecoration(int color, int horizontalSpace, int verticalSpace) {
        this.drawable = new ColorDrawable(color);
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    public boolean isPaddingEdgeSide() {
        return paddingEdgeSide;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    public boolean isDrawLastItem() {
        return drawLastItem;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    /**
     * Any layout manager other than GridLayoutManager, including none, counts as a single column,
     * so a plain list gets only vertical gaps plus the edge gaps.
     */
    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed or is not yet bound has no adapter position and gets no
        // offset.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty();
            return;
        }
        int spans = spanCount(parent);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // The column comes from the position alone, so every item counts as one span. With 3 spans
        // and 7 items, position 6 has column 0 and row 6 / 3 = 2, which equals (7 - 1) / 3, so it
        // is in the last row.
        int column = position % spans;
        boolean lastRow = position / spans == (count - 1) / spans;
        int left;
        int right;
        if (paddingEdgeSide) {
            // spans + 1 gaps shared by the cells, so every cell keeps the same width.
            left = horizontalSpace - column * horizontalSpace / spans;
            // With 3 spans and horizontalSpace 30, the columns get left/right of 30/10, 20/20 and
            // 10/30. Each cell gives up 40 pixels, and every gap, edges included, adds up to 30.
            right = (column + 1) * horizontalSpace / spans;
        } else {
            // spans - 1 gaps between cells only.
            left = column * horizontalSpace / spans;
            // Same example without edges: 0/20, 10/10 and 20/0. Each cell gives up 20, and the two
            // inner gaps are 20+10 and 10+20.
            right = horizontalSpace - (column + 1) * horizontalSpace / spans;
        }
        // Only the first row gets a top gap, and only with edges on; every other row is spaced by
        // the bottom gap of the row above it.
        int top = paddingEdgeSide && position < spans ? verticalSpace : 0;
        int bottom = !lastRow || drawLastItem ? verticalSpace : 0;
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each child's offsets are recomputed into one shared Rect. The four strips are bottom
            // (widened by the side offsets so the corners are filled), right, left and top, each
            // exactly as wide as the space getItemOffsets reserved.
            getItemOffsets(offsets, child, parent, state);
            drawable.setBounds(child.getLeft() - offsets.left, child.getBottom(), child.getRight() + offsets.right,
                    child.getBottom() + offsets.bottom);
            drawable.draw(c);
            drawable.setBounds(child.getRight(), child.getTop() - offsets.top, child.getRight() + offsets.right, child.getBottom());
            drawable.draw(c);
            drawable.setBounds(child.getLeft() - offsets.left, child.getTop() - offsets.top, child.getLeft(), child.getBottom());
            drawable.draw(c);
            drawable.setBounds(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop());
            drawable.draw(c);
        }
    }
}
