package com.jallalor.mds.sdk.vin.bean;

/**
 * Answer of a diagnosis pay query: state and report url.
 */
public class RspPayQuery extends BaseRsp {
    private String reportUrl;

    private int state;

    public String getReportUrl() {
        return reportUrl;
    }

    /**
     * The int default 0 looks the same as a state of 0 sent by the platform.
     */
    public int getState() {
        return state;
    }
}
