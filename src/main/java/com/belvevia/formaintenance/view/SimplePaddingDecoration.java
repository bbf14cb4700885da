/*
 * Gives each item a bottom offset of 10dp, converted to pixels with the item view's display
 * metrics, and no offset on the other sides.
 */
package com.belvevia.formaintenance.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves a 10dp gap under every row of a list.
 */
public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

    private static final float GAP_DP = 10f;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted on each call and truncated to whole pixels; for example, 10dp at density 1.5
        // gives 15px.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAP_DP,
                view.getResources().getDisplayMetrics());
        outRect.set(0, 0, 0, gap);
    }
}
