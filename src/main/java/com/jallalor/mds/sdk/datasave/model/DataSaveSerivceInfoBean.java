/*
 * HTTP response body extending BaseHttpRespond with a count, a nextid and a list of
 * DataSaveSerivceInfoListBean entries; accessors only, with count and nextid 0 and data null until
 * set.
 */
package com.jallalor.mds.sdk.datasave.model;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class DataSaveSerivceInfoBean extends BaseHttpRespond{

    private int count;
    private int nextid;
    private List<DataSaveSerivceInfoListBean> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNextid() {
        return nextid;
    }

    public void setNextid(int nextid) {
        this.nextid = nextid;
    }

    public List<DataSaveSerivceInfoListBean> getData() {
        return data;
    }

    public void setData(List<DataSaveSerivceInfoListBean> data) {
        this.data = data;
    }
}
