package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * Answer of the vehicle program download request: the downloads.
 */
public class VehicleDownloadBean extends com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond {
    /**
     * Gson leaves this null when the answer has no data key.
     */
    private List<VehicleDownloadInfo> data;

    public List<VehicleDownloadInfo> getData() {
        return data;
    }
}
