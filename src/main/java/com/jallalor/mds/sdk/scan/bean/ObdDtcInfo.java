/*
 * Splits DtcInfo entries into three lists named current, old and forever, and each list is held
 * and replaced whole through its setter.
 */
package com.jallalor.mds.sdk.scan.bean;

import java.util.List;

/**
 * This class is package-private, so only code in this package can name the type, even though
 * ObdInfo exposes it through public methods.
 */
class ObdDtcInfo {
    private List<DtcInfo> currentDtcList;
    private List<DtcInfo> oldDtcList;
    private List<DtcInfo> foreverDtcList;

    public List<DtcInfo> getCurrentDtcList() {
        return currentDtcList;
    }

    public void setCurrentDtcList(List<DtcInfo> currentDtcList) {
        this.currentDtcList = currentDtcList;
    }

    public List<DtcInfo> getOldDtcList() {
        return oldDtcList;
    }

    public void setOldDtcList(List<DtcInfo> oldDtcList) {
        this.oldDtcList = oldDtcList;
    }

    public List<DtcInfo> getForeverDtcList() {
        return foreverDtcList;
    }

    public void setForeverDtcList(List<DtcInfo> foreverDtcList) {
        this.foreverDtcList = foreverDtcList;
    }

}
