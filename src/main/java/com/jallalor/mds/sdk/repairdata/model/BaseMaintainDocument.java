package com.jallalor.mds.sdk.repairdata.model;

/**
 * A document of the repair-document library; its url is what
 * OperativeSkillsPresenter.progressBarPresenter downloads.
 */
public class BaseMaintainDocument {

    /**
     * No setter: null unless filled from parsed data.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
