/*
 * ListView that tells PullToRefreshLayout whether it is scrolled to its top or bottom edge, judged
 * from the rows currently on screen.
 */
package com.jallalor.pullrefreshandloads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // An empty list can always be pulled; otherwise the first item must be showing with its
        // top not above the list's edge, and the null check covers the moment before rows are laid
        // out.
        return getCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        // The last child is the last visible row; its bottom must not pass the list's measured
        // height.
        int last = getChildCount() - 1;
        return getLastVisiblePosition() == getCount() - 1
                && getChildAt(last) != null && getChildAt(last).getBottom() <= getMeasuredHeight();
    }
}
