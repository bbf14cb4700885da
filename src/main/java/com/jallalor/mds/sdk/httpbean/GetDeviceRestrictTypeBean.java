/*
 * Response envelope whose data field carries a list of DeviceRestrictTypeBean records, null until
 * set.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class GetDeviceRestrictTypeBean extends BaseHttpRespond {
    private List<DeviceRestrictTypeBean> data;

    public List<DeviceRestrictTypeBean> getData() {
        return data;
    }

    public void setData(List<DeviceRestrictTypeBean> data) {
        this.data = data;
    }
}
