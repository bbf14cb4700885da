package com.jallalor.mds.sdk.xml.model;

/**
 * An included file of a DTC library XML.
 */
public class IncludeBean {
    private String fileName;

    /**
     * Stored as given, with no path resolution here.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
