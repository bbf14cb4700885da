/*
 * Holds a group id and an id as plain strings, both null until their setters run.
 */
package com.jallalor.mds.sdk.xml.model;

public class SpeedMonitorId {

    private String dsGroupId;
    private String dsId;

    public String getDsGroupId() {
        return dsGroupId;
    }

    public void setDsGroupId(String dsGroupId) {
        this.dsGroupId = dsGroupId;
    }

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }
}
