/*
 * Names a group of MaintencePeriod entries by id and caption and holds them in a map keyed by
 * string. The map is null until set, and its getter and setter pass the same reference through.
 */
package com.jallalor.mds.sdk.model;

import java.util.Map;

public class MaintencePeriodGroup {
    
    private String strID =  "";
    
    private String strCaption =  "";
    
    private Map<String, MaintencePeriod> mapMaintencePeriod;
    
    
    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public Map<String, MaintencePeriod> getMapMaintencePeriod() {
        return mapMaintencePeriod;
    }

    public void setMapMaintencePeriod(Map<String, MaintencePeriod> mapMaintencePeriod) {
        this.mapMaintencePeriod = mapMaintencePeriod;
    }

}
