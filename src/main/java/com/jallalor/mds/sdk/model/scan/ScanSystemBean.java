/*
 * One system found in a scan, named by its id and caption, both set separately.
 */
package com.jallalor.mds.sdk.model.scan;

/**
 * A scanned system.
 */
public class ScanSystemBean {
    private String caption;

    private String id;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setId(String id) {
        this.id = id;
    }
}
