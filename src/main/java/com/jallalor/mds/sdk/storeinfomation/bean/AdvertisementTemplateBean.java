/*
 * Response wrapper extending BaseHttpRespond; its data field carries the list of
 * AdvertisementDataBean groups, accessed by a plain getter and setter.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class AdvertisementTemplateBean extends BaseHttpRespond{


    private List<AdvertisementDataBean> data;

    public List<AdvertisementDataBean> getData() {
        return data;
    }

    public void setData(List<AdvertisementDataBean> data) {
        this.data = data;
    }
}
