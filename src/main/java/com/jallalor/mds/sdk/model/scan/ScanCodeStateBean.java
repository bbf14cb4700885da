package com.jallalor.mds.sdk.model.scan;

/**
 * A DTC of a scanned system.
 */
public class ScanCodeStateBean {
    /**
     * The DTC's code and its description text, both kept as the caller sets them.
     */
    private String codeId;

    private String desc;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
