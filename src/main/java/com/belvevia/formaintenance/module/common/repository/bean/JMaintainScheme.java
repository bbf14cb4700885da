package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * The maintenance scheme the server stored (payload of ims.maintain.addScheme); a new scheme
 * gets its number here.
 */
public class JMaintainScheme {
    private String schemeNumber;

    public String getSchemeNumber() {
        return schemeNumber;
    }

    public void setSchemeNumber(String schemeNumber) {
        this.schemeNumber = schemeNumber;
    }
}
