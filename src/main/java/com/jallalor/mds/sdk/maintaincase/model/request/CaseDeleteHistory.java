/*
 * Request bean for deleting history entries: the constructor gives RequestBean a fixed method
 * name, and historyIds carries the ids as one string.
 */
package com.jallalor.mds.sdk.maintaincase.model.request;

import com.jallalor.mds.sdk.maintaincase.model.RequestBean;

public class CaseDeleteHistory extends RequestBean {

    private String historyIds;

    public String getHistoryIds() {
        return historyIds;
    }

    public void setHistoryIds(String historyIds) {
        this.historyIds = historyIds;
    }

    public CaseDeleteHistory() {
        super("ims.repair.history.delete");
    }
}
