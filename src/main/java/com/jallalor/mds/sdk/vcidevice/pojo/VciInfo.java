/*
 * Plain mutable holder of device version strings; all five fields start as null until set.
 */
package com.jallalor.mds.sdk.vcidevice.pojo;

/**
 * Versions read from the VCI device.
 */
public class VciInfo {
    private String appVersion;

    private String pcbVersion;

    private String sdkVersion;

    /**
     * chipId and snName have setters but no getters in this class, so nothing here reads them
     * back.
     */
    private String chipId;

    private String snName;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPcbVersion() {
        return pcbVersion;
    }

    public void setPcbVersion(String pcbVersion) {
        this.pcbVersion = pcbVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setChipId(String chipId) {
        this.chipId = chipId;
    }

    public void setSnName(String snName) {
        this.snName = snName;
    }
}
