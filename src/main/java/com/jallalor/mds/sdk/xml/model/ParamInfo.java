/*
 * Describes one parameter by name, label, type, value and mode; the name and mode getters never
 * return null.
 */
package com.jallalor.mds.sdk.xml.model;

public class ParamInfo {
    private String strName;//名称
    private String strLabel;//标签
    private int nType;//类型
    private String strValue;//值
    private String strMode;//模式

    public String getStrName() {
        // Null becomes "", and setStrName trims what it stores, so the result is the trimmed name
        // or an empty string.
        return (strName == null ? "" : strName);
    }

    public void setStrName(String strName) {
        this.strName = (strName == null ? strName : strName.trim());
    }

    public void setLabel(String label) {
        strLabel = label;
    }

    public String getLabel() {
        return strLabel;
    }

    public void setType(int type) {
        nType = type;
    }

    public int getType() {
        return nType;
    }

    public void setValue(String value) {
        strValue = value;
    }

    public String getValue() {
        return strValue;
    }

    public void setMode(String mode) {
        this.strMode = mode;
    }

    public String getMode() {
        // Like the name, a null mode reads as ""; the label and value getters return null
        // unchanged.
        return (strMode == null ? "" : strMode);
    }
}
