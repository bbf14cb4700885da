/*
 * Holds an id, a default value and a string-to-string map, all null until set; this class performs
 * no lookup, only storage.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.Map;

public class SwitchFormula {
    private String strID;
    private String strDefaultValue;
    private Map<String, String> mapKeyToValue;


    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrDefaultValue() {
        return strDefaultValue;
    }

    public void setStrDefaultValue(String strDefaultValue) {
        this.strDefaultValue = strDefaultValue;
    }

    public Map<String, String> getMapKeyToValue() {
        return mapKeyToValue;
    }

    public void setMapKeyToValue(Map<String, String> mapKeyToValue) {
        this.mapKeyToValue = mapKeyToValue;
    }
}
