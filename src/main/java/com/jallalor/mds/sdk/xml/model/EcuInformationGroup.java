/*
 * A node in the ECU information tree: an ID, a caption, a map of EcuInfo items, and a map of child
 * groups of this same type, so groups can nest to any depth. Both maps are stored as passed in,
 * without copying, and stay null until their setters run.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.Map;

//-------------------------------------------------------------------------------------------------
/// <summary>
///     车辆信息分组类
/// </summary>
//-------------------------------------------------------------------------------------------------

public class EcuInformationGroup {
    private Map<String, EcuInfo> mapEcuInfo;
    private String strID; // 车辆信息组ID
    private String strCaption; // 车辆信息组标题

    private Map<String, EcuInformationGroup> mapSubEcuInformationGroup;

    public Map<String, EcuInfo> getMapEcuInfo() {
        return mapEcuInfo;
    }

    public void setMapEcuInfo(Map<String, EcuInfo> mapEcuInfo) {
        this.mapEcuInfo = mapEcuInfo;
    }

    public Map<String, EcuInformationGroup> getMapSubEcuInformationGroup() {
        return mapSubEcuInformationGroup;
    }

    public void setMapSubEcuInformationGroup(Map<String, EcuInformationGroup> mapSubEcuInformationGroup) {
        this.mapSubEcuInformationGroup = mapSubEcuInformationGroup;
    }

    /**
     * Unlike the map accessors and DataStreamGroup's getStrID, the ID and caption use the short
     * names setID/getID and setCaption/getCaption.
     */
    public void setID(String strIDIn) {
        strID = strIDIn;
    }

    public String getID() {
        return strID;
    }

    public void setCaption(String strCaptionIn) {
        strCaption = strCaptionIn;
    }

    public String getCaption() {
        return strCaption;
    }
}
