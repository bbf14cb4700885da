/*
 * Holds seven strings from one BIN entry. The class has only setters and no getters, so nothing in
 * it reads the values back after parsing sets them.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * An application BIN entry of the VCI configuration (VCICfg.xml).
 */
public class AppDemoBin {
    private String appDemoBinName;

    private String appDemoBinPath;

    private String id;

    private String section;

    private String type;

    private String address;

    private String fileType;

    public void setAppDemoBinName(String appDemoBinName) {
        this.appDemoBinName = appDemoBinName;
    }

    public void setAppDemoBinPath(String appDemoBinPath) {
        this.appDemoBinPath = appDemoBinPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
