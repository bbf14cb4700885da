/*
 * Plain holder for one SDK package entry; it has the same fields as NetAppData except that
 * minsdkversionnum is replaced by pcbversionnum.
 */
package com.jallalor.mds.sdk.httpbean;

public class NetSdkData {
    /**
     * Same int size limit as NetAppData.filesize.
     */
    private int filesize;
    private String versionnum;
    private String description;
    /**
     * Kept as a string and never parsed or compared in this class.
     */
    private String pcbversionnum;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPcbversionnum() {
        return pcbversionnum;
    }

    public void setPcbversionnum(String pcbversionnum) {
        this.pcbversionnum = pcbversionnum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
