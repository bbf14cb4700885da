/*
 * Plain holder for one app package entry: a file size, two version strings, a description and a
 * download URL, with no logic beyond getters and setters.
 */
package com.jallalor.mds.sdk.httpbean;

public class NetAppData {
    /**
     * An int, so sizes past Integer.MAX_VALUE (about 2 GB) cannot be held here.
     */
    private int filesize;
    /**
     * Versions are kept as strings, and this class never parses or compares them.
     */
    private String versionnum;
    private String minsdkversionnum;
    private String description;
    private String url;

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getVersionnum() {
        return versionnum;
    }

    public void setVersionnum(String versionnum) {
        this.versionnum = versionnum;
    }

    public String getMinsdkversionnum() {
        return minsdkversionnum;
    }

    public void setMinsdkversionnum(String minsdkversionnum) {
        this.minsdkversionnum = minsdkversionnum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
