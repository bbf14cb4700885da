/*
 * Item decoration that adds spacing around the items of a RecyclerView driven by a
 * LinearLayoutManager. Vertical lists get the margin on the left and right and twice the margin
 * below each item. Horizontal lists get the margin only on the left. onDraw and onDrawOver only
 * call super, so nothing extra is drawn.
 */
package com.belvevia.formaintenance.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 类功能描述：为卡片RecyclerView的Item添加间隔
 */

public class CardViewtemDecortion extends RecyclerView.ItemDecoration {

    private int mViewMargin = 0;

    public CardViewtemDecortion(int mViewMargin) {
        this.mViewMargin = mViewMargin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Throws IllegalStateException for other layout managers; a GridLayoutManager passes
        // because it extends LinearLayoutManager.
        int orientation = getOrientation(parent);
        if(orientation == LinearLayoutManager.VERTICAL){
            // With mViewMargin 10, each item gets left 10, right 10, bottom 20 and top 0, so
            // stacked cards end up 20 apart.
            outRect.bottom = mViewMargin * 2;
            outRect.left = mViewMargin;
            outRect.right = mViewMargin;
        }else if(orientation == LinearLayoutManager.HORIZONTAL){
            outRect.left = mViewMargin;
        }
    }

    /**
     * 获得Horizontal或者Vertical
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
