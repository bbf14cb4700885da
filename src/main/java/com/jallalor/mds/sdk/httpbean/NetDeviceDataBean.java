/*
 * Response type pairing a version string with a list of NetSdkData and a list of NetAppData, each
 * next to its own count field.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

/**
 * ================================================
 * 描述:设备在线更新
 * ================================================
 */
public class NetDeviceDataBean extends BaseHttpRespond {

    /**
     * The counts are separate fields; nothing here keeps sdkcount or appcount in step with the
     * sizes of sdkdata and appdata.
     */
    private int sdkcount;
    private int appcount;
    private String version;
    /**
     * Getters return the stored list itself, so a caller that changes it changes this bean; both
     * lists stay null until set.
     */
    private List<NetSdkData> sdkdata;
    private List<NetAppData> appdata;

    public int getAppcount() {
        return appcount;
    }

    public void setAppcount(int appcount) {
        this.appcount = appcount;
    }

    public int getSdkcount() {
        return sdkcount;
    }

    public void setSdkcount(int sdkcount) {
        this.sdkcount = sdkcount;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<NetSdkData> getSdkdata() {
        return sdkdata;
    }

    public void setSdkdata(List<NetSdkData> sdkdata) {
        this.sdkdata = sdkdata;
    }

    public List<NetAppData> getAppdata() {
        return appdata;
    }

    public void setAppdata(List<NetAppData> appdata) {
        this.appdata = appdata;
    }
}
