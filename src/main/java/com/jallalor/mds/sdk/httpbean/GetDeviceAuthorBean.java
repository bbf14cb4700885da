/*
 * Response envelope whose list holds VciVehicleAuthorBean entries; the list is null until set.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class GetDeviceAuthorBean extends BaseHttpRespond{

    private List<VciVehicleAuthorBean> list;

    public List<VciVehicleAuthorBean> getList() {
        return list;
    }

    public void setList(List<VciVehicleAuthorBean> list) {
        this.list = list;
    }

}
