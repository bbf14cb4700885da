/*
 * Pairs a group id with two lists of id strings, one kept apart as the secure list. FunctionList
 * keeps these objects in scanDataStreamLibs.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.List;

public class ScanDataStreamLib {
    private String groupId;
    /**
     * Both lists are stored by reference and stay null until their setters run.
     */
    private List<String> scanDataIdList;
    private List<String> secureScanDataIdList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getScanDataIdList() {
        return scanDataIdList;
    }

    public void setScanDataIdList(List<String> scanDataIdList) {
        this.scanDataIdList = scanDataIdList;
    }

    public List<String> getSecureScanDataIdList() {
        return secureScanDataIdList;
    }

    public void setSecureScanDataIdList(List<String> secureScanDataIdList) {
        this.secureScanDataIdList = secureScanDataIdList;
    }
}
