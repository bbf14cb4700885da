package com.jallalor.mds.sdk.datasave.model;

/**
 * Header of a saved diagnosis report.
 */
public class DiagnosisHeaderBean {
    /**
     * Only a getter exists, so brand stays null unless the field is set reflectively.
     */
    private String brand;

    public String getBrand() {
        return brand;
    }
}
