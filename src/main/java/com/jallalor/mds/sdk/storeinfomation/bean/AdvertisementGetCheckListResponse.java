/*
 * Response wrapper extending BaseHttpRespond whose payload is a list of
 * AdvertisementGetCheckListBean, exposed through a plain getter and setter.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class AdvertisementGetCheckListResponse extends BaseHttpRespond {

    private List<AdvertisementGetCheckListBean> data;

    public List<AdvertisementGetCheckListBean> getData() {
        return data;
    }

    public void setData(List<AdvertisementGetCheckListBean> data) {
        this.data = data;
    }
}
