/*
 * Describes one ECU information item by ID and caption, with a DataStreamParam for its Param
 * settings and the ID of the group it belongs to. Because it reuses DataStreamParam, the same
 * command, byte and formula fields apply to ECU info items as to data stream items.
 */
package com.jallalor.mds.sdk.xml.model;

//-------------------------------------------------------------------------------------------------
/// <summary>
///     ECU信息项类
/// </summary>
//-------------------------------------------------------------------------------------------------
public class EcuInfo {
    private String nID; // ECU信息项ID
    private String strCaption; // ECU信息项标题

    private DataStreamParam objEcuInfoParam;

    private String groupId;

    /**
     * Only the ID and caption start as empty strings. The param object and groupId stay null until
     * their setters run.
     */
    public EcuInfo() {
        nID = "";
        strCaption = "";
    }

    public String getnID() {
        return nID;
    }

    public void setnID(String nID) {
        this.nID = nID;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public DataStreamParam getObjEcuInfoParam() {
        return objEcuInfoParam;
    }

    public void setObjEcuInfoParam(DataStreamParam objEcuInfoParam) {
        this.objEcuInfoParam = objEcuInfoParam;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
