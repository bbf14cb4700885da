/*
 * Draws a coloured line below rows of a vertical RecyclerView: getItemOffsets reserves height
 * pixels under each row that gets a divider, and onDraw paints the ColorDrawable into that gap.
 * Both ask hasDivider, so the space reserved and the line drawn agree for every row;
 * setDrawLastItem changes that decision for the final adapter item.
 */
package com.jallalor.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given colour and height under each row of a vertical list, inset by the paddings;
 * the last row gets none unless {@link #drawLastItem} is set.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final ColorDrawable drawable;
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    protected boolean drawLastItem = true;

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        this.drawable = new ColorDrawable(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    /**
     * A row gets a divider when it has an adapter position and is either not the last item or
     * drawLastItem is on; with 5 items and drawLastItem false, positions 0 to 3 get lines and 4
     * gets none, and a view with NO_POSITION gets none either way.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position != RecyclerView.NO_POSITION && (drawLastItem || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // The line starts at the child's bottom edge, which is exactly where the gap
                // reserved by getItemOffsets begins.
                int top = child.getBottom();
                drawable.setBounds(left, top, right, top + height);
                drawable.draw(c);
            }
        }
    }
}
