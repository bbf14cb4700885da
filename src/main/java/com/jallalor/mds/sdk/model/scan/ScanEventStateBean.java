package com.jallalor.mds.sdk.model.scan;

/**
 * A state event of a scanned system.
 */
public class ScanEventStateBean {
    private String desc;

    /**
     * stateCode and desc are kept as the caller gives them, with no checking.
     */
    private String stateCode;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
