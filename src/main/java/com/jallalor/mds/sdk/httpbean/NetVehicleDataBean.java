package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.httpbean.VehicleData;
import java.util.List;

/**
 * The vehicle software list of the server and its MD5.
 */
public class NetVehicleDataBean extends com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond {
    private List<VehicleData> content;

    /**
     * The MD5 travels with the list. Nothing here checks content against it.
     */
    private String md5;

    public List<VehicleData> getContent() {
        return content;
    }

    public String getMd5() {
        return md5;
    }
}
