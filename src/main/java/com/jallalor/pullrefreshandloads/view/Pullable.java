package com.jallalor.pullrefreshandloads.view;

/**
 * PullToRefreshLayout 的内容视图：告诉它此时能否下拉刷新、上拉加载
 */
public interface Pullable {

    /** 已到顶部，可以下拉 */
    boolean canPullDown();

    /** 已到底部，可以上拉 */
    boolean canPullUp();
}
