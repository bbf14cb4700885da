/*
 * Pairs a vciNum with a boolean status; GetDeviceStatusBean carries a list of these.
 */
package com.jallalor.mds.sdk.httpbean;

public class DeviceStatusBean {
    private String vciNum;
    private boolean status;

    public String getVciNum() {
        return vciNum;
    }

    public void setVciNum(String vciNum) {
        this.vciNum = vciNum;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
