/*
 * Holds the payload that LoadUnfinishedSchemeResp carries: a scheme type, a flag for whether an
 * unfinished maintenance scheme exists, its scheme number, and its items and categories in
 * unfinishedMaintainSchemeData. The flag and the nested data are independent fields, so nothing
 * here ensures the data is present when the flag is true. When unset, schemeType reads 0, the flag
 * reads false and the references are null.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

public class LoadUnfinishedSchemeData {
    private int schemeType;
    private boolean unfinishedMaintainScheme;
    private String schemeNumber;

    private UnfinishedMaintainSchemeData  unfinishedMaintainSchemeData;

    public int getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(int schemeType) {
        this.schemeType = schemeType;
    }

    public boolean isUnfinishedMaintainScheme() {
        return unfinishedMaintainScheme;
    }

    public void setUnfinishedMaintainScheme(boolean unfinishedMaintainScheme) {
        this.unfinishedMaintainScheme = unfinishedMaintainScheme;
    }

    public String getSchemeNumber() {
        return schemeNumber;
    }

    public void setSchemeNumber(String schemeNumber) {
        this.schemeNumber = schemeNumber;
    }

    public UnfinishedMaintainSchemeData getUnfinishedMaintainSchemeData() {
        return unfinishedMaintainSchemeData;
    }

    public void setUnfinishedMaintainSchemeData(UnfinishedMaintainSchemeData unfinishedMaintainSchemeData) {
        this.unfinishedMaintainSchemeData = unfinishedMaintainSchemeData;
    }
}
