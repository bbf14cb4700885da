/*
 * Stand-in for SmartRefreshLayout 1.1's
 * com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener: both listeners in one.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
