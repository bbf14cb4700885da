package com.jallalor.mds.sdk.technicalbean;

/**
 * An image to upload: its path and flag.
 */
public class ImagePathInfo {
    private String flag;

    private String path;

    /**
     * Any value is stored as given, null included; nothing is checked.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
