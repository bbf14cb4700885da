package com.jallalor.mds.sdk.httpbean;

/**
 * Answer of the APK update check: newest version, its description, size and download path.
 */
public class CheckApkUpdateBean extends com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond {
    /**
     * No setters. These fields can be filled only by reflection.
     */
    private String description;

    private String path;

    private int size;

    private String version;

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }
}
