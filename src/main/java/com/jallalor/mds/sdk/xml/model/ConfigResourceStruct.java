/*
 * Pairs an ID and a template number with an ordered list of config strings. Configs are appended
 * with AddConfig and read back by position, counted, or returned as the whole list.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.ArrayList;
import java.util.List;

//-------------------------------------------------------------------------------------------------
/// <summary>
///     Config资源类 与TS资源不同 unique id能获得其Template number使用
/// </summary>
//-------------------------------------------------------------------------------------------------
public class ConfigResourceStruct {
    private String strID;
    private String strTemplateNumber;

    private List<String> configsList;

    public ConfigResourceStruct() {
        // The list is built here, so AddConfig and the getters never meet a null list, even before
        // any config is added.
        configsList = new ArrayList<>();
    }

    public void AddConfig(String configStr) {
        configsList.add(configStr);
    }

    public int GetConfigCount() {
        return this.configsList.size();
    }

    /**
     * Throws IndexOutOfBoundsException when nIndex is negative or not below GetConfigCount.
     */
    public String GetConfig(int nIndex) {
        return this.configsList.get(nIndex);
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes show up in this object.
     */
    public List<String> GetConfigList() {
        return this.configsList;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String id) {
        strID = id;
    }

    public String getStrTemplateNumber() {
        return this.strTemplateNumber;
    }

    public void setStrTemplateNumber(String strTemplateNumber) {
        this.strTemplateNumber = strTemplateNumber;
    }
}
