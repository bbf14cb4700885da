/*
 * Adds space pixels of bottom offset under each row except the last adapter item, so rows are
 * spaced apart with no trailing space at the end of the list.
 */
package com.jallalor.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty space of the given size after every row but the last.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 3 items, positions 0 and 1 get the space; position 2 and NO_POSITION (-1) get 0.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? space : 0);
    }
}
