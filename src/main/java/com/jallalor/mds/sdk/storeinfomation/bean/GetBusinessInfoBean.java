/*
 * Response wrapper extending BaseHttpRespond whose payload is one BusinessInfoBean in the
 * businessInfo field, with a plain getter and setter.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

public class GetBusinessInfoBean extends BaseHttpRespond {

    private BusinessInfoBean businessInfo;

    public BusinessInfoBean getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfoBean businessInfo) {
        this.businessInfo = businessInfo;
    }
}
