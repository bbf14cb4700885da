/*
 * Pairs a scan menu id with a list of SpeedMonitorId entries, each holding a group id and an id;
 * the list is null until set.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.List;

public class SpeedMonitor {
    private String scanMenuId;//扫描上层菜单的id
    private List<SpeedMonitorId> speedMonitorIdList;

    public String getScanMenuId() {
        return scanMenuId;
    }

    public void setScanMenuId(String scanMenuId) {
        this.scanMenuId = scanMenuId;
    }

    public List<SpeedMonitorId> getSpeedMonitorIdList() {
        return speedMonitorIdList;
    }

    public void setSpeedMonitorIdList(List<SpeedMonitorId> speedMonitorIdList) {
        this.speedMonitorIdList = speedMonitorIdList;
    }
}
