/*
 * Response body for the case list calls, holding three lists typed to the base class
 * CaseBaseFunction. CaseListPresenter reads collectionList for the collect channel and historyList
 * for history. It reads postsList for any other channel and for a no-content result.
 */
package com.jallalor.mds.sdk.maintaincase.model.response;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class CaseListResponse extends BaseHttpRespond {

    private List<CaseBaseFunction> collectionList;

    private List<CaseBaseFunction> historyList;

    private List<CaseBaseFunction> postsList;

    public List<CaseBaseFunction> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<CaseBaseFunction> collectionList) {
        this.collectionList = collectionList;
    }

    public List<CaseBaseFunction> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<CaseBaseFunction> historyList) {
        this.historyList = historyList;
    }

    public List<CaseBaseFunction> getPostsList() {
        return postsList;
    }

    public void setPostsList(List<CaseBaseFunction> postsList) {
        this.postsList = postsList;
    }
}
