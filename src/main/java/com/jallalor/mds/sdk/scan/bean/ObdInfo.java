/*
 * Collects an action path, an ObdDtcInfo of grouped DtcInfo lists, a list of DataInfo and a list
 * of ECUInfo into one plain mutable holder without Parcel support.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.model.ECUInfo;

import java.util.List;

public class ObdInfo {

    private String actionPath;
    /**
     * ObdDtcInfo is package-private, so callers outside this package can hold the value from
     * getObdDtcInfo only as Object.
     */
    private ObdDtcInfo obdDtcInfo;
    private List<DataInfo> dataStreamInfoList;
    private List<ECUInfo> obdEcuInfoList;

    public String getActionPath() {
        return actionPath;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    public ObdDtcInfo getObdDtcInfo() {
        return obdDtcInfo;
    }

    public void setObdDtcInfo(ObdDtcInfo obdDtcInfo) {
        this.obdDtcInfo = obdDtcInfo;
    }

    public List<DataInfo> getDataStreamInfoList() {
        return dataStreamInfoList;
    }

    public void setDataStreamInfoList(List<DataInfo> dataStreamInfoList) {
        this.dataStreamInfoList = dataStreamInfoList;
    }

    public List<ECUInfo> getObdEcuInfoList() {
        return obdEcuInfoList;
    }

    public void setObdEcuInfoList(List<ECUInfo> obdEcuInfoList) {
        this.obdEcuInfoList = obdEcuInfoList;
    }
}
