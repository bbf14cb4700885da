/*
 * Holds one firmware file entry with plain getters and setters and no logic: APP and SDK BIN
 * versions, BIN type, PCB and URL versions, description, file name, length and download URL.
 */
package com.jallalor.mds.sdk.download.vci;

/**
 * A VCI firmware file (APP or SDK BIN): versions, type, file and where to download it.
 */
public class BinInfo {
    /**
     * Versions are kept as strings; nothing here parses or compares them.
     */
    private String APPBINVer;

    /**
     * Free text here; no set of allowed values is checked.
     */
    private String BINType;

    private String description;

    /**
     * Kept as given; this class neither checks nor builds the URL.
     */
    private String downloadurl;

    /**
     * An int, so a length above 2147483647 cannot be held.
     */
    private int fileLength;

    private String fileName;

    private String PCBVer;

    private String SDKBINVer;

    private String URLVer;

    public String getAPPBINVer() {
        return APPBINVer;
    }

    public void setAPPBINVer(String APPBINVer) {
        this.APPBINVer = APPBINVer;
    }

    public String getBINType() {
        return BINType;
    }

    public void setBINType(String BINType) {
        this.BINType = BINType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPCBVer() {
        return PCBVer;
    }

    public void setPCBVer(String PCBVer) {
        this.PCBVer = PCBVer;
    }

    public String getSDKBINVer() {
        return SDKBINVer;
    }

    public void setSDKBINVer(String SDKBINVer) {
        this.SDKBINVer = SDKBINVer;
    }

    public String getURLVer() {
        return URLVer;
    }

    public void setURLVer(String URLVer) {
        this.URLVer = URLVer;
    }
}
