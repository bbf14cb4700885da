package com.jallalor.easyrecyclerview.adapter;

/**
 * The paging settings of a {@link RecyclerArrayAdapter}'s load-more footer: a page of fewer than
 * {@link #getPageSize()} items (when set above 0) is taken as the last one.
 */
public class EventDelegate {

    /**
     * 0 by default, so only an empty page ends loading.
     */
    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
