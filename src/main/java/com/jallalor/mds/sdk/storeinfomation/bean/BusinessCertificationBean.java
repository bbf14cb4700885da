/*
 * Response wrapper extending BaseHttpRespond that carries a single BusinessCertifiedDto as its
 * data, with a plain getter and setter.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

public class BusinessCertificationBean extends BaseHttpRespond {

    private BusinessCertifiedDto data;

    public BusinessCertifiedDto getData() {
        return data;
    }

    public void setData(BusinessCertifiedDto data) {
        this.data = data;
    }
}
