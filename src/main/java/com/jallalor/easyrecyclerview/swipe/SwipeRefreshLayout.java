/*
 * Subclass of the support library's SwipeRefreshLayout that adds no behaviour; XML inflation uses
 * its (Context, AttributeSet) constructor.
 */
package com.jallalor.easyrecyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh frame of an EasyRecyclerView.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
