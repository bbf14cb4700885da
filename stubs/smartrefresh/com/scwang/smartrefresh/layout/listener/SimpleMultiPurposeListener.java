/*
 * Stand-in for SmartRefreshLayout 1.1's
 * com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener: an open listener whose
 * callbacks do nothing until overridden.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The real class has many more empty callbacks.
 */
public class SimpleMultiPurposeListener implements OnRefreshLoadMoreListener {
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}
