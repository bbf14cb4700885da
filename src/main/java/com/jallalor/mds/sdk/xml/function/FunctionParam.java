/*
 * Mutable holder that uses plain getters and setters. Until set, strName and strValue are null and
 * nType is 0.
 */
package com.jallalor.mds.sdk.xml.function;

/**
 * A parameter of a menu function: name, value and type (FunctionParamType).
 */
public class FunctionParam {
    private String strName;

    private String strValue;

    private int nType;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public int getnType() {
        return nType;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }
}
