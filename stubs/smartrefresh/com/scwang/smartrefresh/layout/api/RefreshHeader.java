/*
 * Stand-in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.api.RefreshHeader: the view
 * a SmartRefreshLayout shows above its content while it is pulled down and while it refreshes.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Real headers get the layout and the old and new RefreshState.
 */
public interface RefreshHeader {
    /** Called by the layout when its state changes; state is one of SmartRefreshLayout.STATE_*. */
    void onStateChanged(int state);
}
