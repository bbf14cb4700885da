package com.jallalor.mds.sdk.maintaincase.model.request;

import com.jallalor.mds.sdk.maintaincase.model.RequestBean;

/**
 * A page of the user's own case lists (collections, history, own posts: the method says which).
 */
public class CaseListMineForRequestModel extends RequestBean {

    //请求页码
    private String page;

    //页面容量
    private String pageSize;

    /**
     * Leaves the method to RequestBean's no-argument constructor; the other constructor names
     * which list is fetched.
     */
    public CaseListMineForRequestModel() {
    }

    public CaseListMineForRequestModel(String method) {
        super(method);
    }

    public String getPage() {
        return page;
    }

    /**
     * Sent as text; the value is not checked here.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
