/*
 * Stand-in for the maker's fork of FlycoTabLayout, com.flyco.tablayout.listener.OnTabSelectListener:
 * told when a tab becomes selected, is tapped again, or loses the selection.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    void onTabUnSelect(int position);
}
