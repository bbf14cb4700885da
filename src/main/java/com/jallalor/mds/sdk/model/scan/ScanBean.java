/*
 * Collects one vehicle scan for upload: identity fields as strings plus the list of per-system
 * results; it only has setters, so it is filled field by field.
 */
package com.jallalor.mds.sdk.model.scan;

import com.jallalor.mds.sdk.model.scan.ScanResultBean;
import java.util.List;

/**
 * A scan of a vehicle to upload: VIN, brand, client, county, time and the systems' results.
 */
public class ScanBean {
    private String brand;

    private String clientId;

    private String countyId;

    private List<ScanResultBean> scanResultBeenList;

    private String timeStamp;

    private String vin;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    /**
     * Keeps the given list itself, so later changes to that list show here.
     */
    public void setScanResultBeenList(List<ScanResultBean> scanResultBeenList) {
        this.scanResultBeenList = scanResultBeenList;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
