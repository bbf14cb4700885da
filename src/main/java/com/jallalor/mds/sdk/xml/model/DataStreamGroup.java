/*
 * A node in the data stream tree: an ID, a caption, a visible flag kept as a string, a map of
 * DataStream items keyed by ID, and a map of child groups. DataStream.getDataStreamByID walks
 * these two maps and treats either one as empty when it is null.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.Map;

//-------------------------------------------------------------------------------------------------
/// <summary>
///     数据流分组类
/// </summary>
//-------------------------------------------------------------------------------------------------
public class DataStreamGroup {
    private String strID;      // 数据流分组ID
    private String strCaption; // 数据流分组标题

    /**
     * Not created by this class, so it stays null until setMapDataStream runs. Both map setters
     * keep the caller's map reference rather than copying it, so later changes to that map show
     * through.
     */
    private Map<String, DataStream> mapDataStream;
    private Map<String, DataStreamGroup> mapSubDataStreamGroup;

    private String visible;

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

    public Map<String, DataStream> getMapDataStream() {
        return mapDataStream;
    }

    public void setMapDataStream(Map<String, DataStream> mapDataStream) {
        this.mapDataStream = mapDataStream;
    }

    public Map<String, DataStreamGroup> getMapSubDataStreamGroup() {
        return mapSubDataStreamGroup;
    }

    public void setMapSubDataStreamGroup(Map<String, DataStreamGroup> mapSubDataStreamGroup) {
        this.mapSubDataStreamGroup = mapSubDataStreamGroup;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
