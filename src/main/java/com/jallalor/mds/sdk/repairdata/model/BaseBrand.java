package com.jallalor.mds.sdk.repairdata.model;

/**
 * A brand (or series, or model) of the repair-document library, sorted by its letter; its number
 * is what OperativeSkillsPresenter's series, vehicle and document lists take.
 */
public class BaseBrand extends TypeBaseBrand {

    /**
     * Kept as text; null when the answer has no number.
     */
    private String number;

    public String getNumber() {
        return number;
    }
}
