/*
 * Mutable holder that groups one diagnostic scan result: the scanned system, its system, code and
 * event state beans, a list of Dtc entries and a DTC type id. Every field starts as null and is
 * set only through the plain setters, which store whatever they are given without checks.
 */
package com.jallalor.mds.sdk.model.scan;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;

import java.util.List;

public class ScanResultBean {

    private ScanSystemBean scanSystemBean;
    private ScanSystemStateBean scanSystemStateBean;
    private ScanCodeStateBean scanCodeStateBean;
    private ScanEventStateBean scanEventStateBean;
    /**
     * The list reference is stored and returned as is, so later changes to the caller's list show
     * through the getter.
     */
    private List<Dtc> scanDtcBeenList;
    private String dtcTypeId;


    public ScanSystemBean getScanSystemBean() {
        return scanSystemBean;
    }

    public void setScanSystemBean(ScanSystemBean scanSystemBean) {
        this.scanSystemBean = scanSystemBean;
    }

    public ScanSystemStateBean getScanSystemStateBean() {
        return scanSystemStateBean;
    }

    public void setScanSystemStateBean(ScanSystemStateBean scanSystemStateBean) {
        this.scanSystemStateBean = scanSystemStateBean;
    }

    public ScanCodeStateBean getScanCodeStateBean() {
        return scanCodeStateBean;
    }

    public void setScanCodeStateBean(ScanCodeStateBean scanCodeStateBean) {
        this.scanCodeStateBean = scanCodeStateBean;
    }

    public ScanEventStateBean getScanEventStateBean() {
        return scanEventStateBean;
    }

    public void setScanEventStateBean(ScanEventStateBean scanEventStateBean) {
        this.scanEventStateBean = scanEventStateBean;
    }

    public String getDtcTypeId() {
        return dtcTypeId;
    }

    public void setDtcTypeId(String dtcTypeId) {
        this.dtcTypeId = dtcTypeId;
    }

    public List<Dtc> getScanDtcBeenList() {
        return scanDtcBeenList;
    }

    /**
     * Passing null is accepted, and getScanDtcBeenList then returns null.
     */
    public void setScanDtcBeenList(List<Dtc> scanDtcBeenList) {
        this.scanDtcBeenList = scanDtcBeenList;
    }
}
