/*
 * Pairs a system caption with a list of ActivateInfo entries in a plain mutable holder that
 * implements neither Parcelable nor Serializable.
 */
package com.jallalor.mds.sdk.scan.bean;

import java.util.List;

public class FunctionInfo {


    private String systemCaption;

    private List<ActivateInfo> activateInfoList;



    public String getSystemCaption() {
        return systemCaption;
    }

    public void setSystemCaption(String systemCaption) {
        this.systemCaption = systemCaption;
    }

    public List<ActivateInfo> getActivateInfoList() {
        return activateInfoList;
    }

    public void setActivateInfoList(List<ActivateInfo> activateInfoList) {
        this.activateInfoList = activateInfoList;
    }

}
