/*
 * Holds a system state code paired with its description text; both stay null until set.
 */
package com.jallalor.mds.sdk.model.scan;

public class ScanSystemStateBean {
    private String systemStateCode;
    private String desc;

    public String getSystemStateCode() {
        return systemStateCode;
    }

    public void setSystemStateCode(String systemStateCode) {
        this.systemStateCode = systemStateCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
