package com.jallalor.swipelayout.interfaces;

/**
 * Implemented by the adapter so the item manager can find each row's SwipeLayout.
 */
public interface SwipeAdapterInterface {

    /** position 这一项里 SwipeLayout 的 id */
    int getSwipeLayoutResourceId(int position);
}
