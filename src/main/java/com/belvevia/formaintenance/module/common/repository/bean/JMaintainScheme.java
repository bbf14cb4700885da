/*
 * Carries a scheme number as a String with a getter and setter. It is Serializable, so it can
 * travel in an Intent or Bundle.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import java.io.Serializable;

/**
 * The maintenance scheme created by ims.maintain.addScheme: its number.
 */
public class JMaintainScheme implements Serializable {
    private String schemeNumber;

    public String getSchemeNumber() {
        return schemeNumber;
    }

    public void setSchemeNumber(String schemeNumber) {
        this.schemeNumber = schemeNumber;
    }
}
