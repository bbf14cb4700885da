/*
 * Response envelope whose list holds DeviceStatusBean entries, each a vciNum with its status.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class GetDeviceStatusBean extends BaseHttpRespond{

    private List<DeviceStatusBean> list;

    public List<DeviceStatusBean> getList() {
        return list;
    }

    public void setList(List<DeviceStatusBean> list) {
        this.list = list;
    }

}
