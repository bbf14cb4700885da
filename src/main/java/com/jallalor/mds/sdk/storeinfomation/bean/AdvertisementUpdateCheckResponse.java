package com.jallalor.mds.sdk.storeinfomation.bean;

/**
 * Answer of updating an advertisement's check state; data tells whether it was changed.
 */
public class AdvertisementUpdateCheckResponse extends com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond {
    /**
     * false also when the answer has no data.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }
}
