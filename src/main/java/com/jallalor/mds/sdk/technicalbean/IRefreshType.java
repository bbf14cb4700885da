package com.jallalor.mds.sdk.technicalbean;

/**
 * Refresh kinds for paged lists; REFRESH reloads from the start, LOADMORE appends the next page.
 */
public interface IRefreshType {

    /**
     * 刷新类型 : 下拉刷新
     */
    int REFRESH = 0;

    /**
     * 刷新类型 : 上拉刷新
     */
    int LOADMORE = 1;

}
