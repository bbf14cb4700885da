/*
 * Holds one state-upload record: an int total, a map from string keys to integer counts, a GPS
 * string and a long duration. Each field is read and written only through its plain getter and
 * setter, with no checks.
 */
package com.jallalor.mds.sdk.scan.bean;

import java.util.Map;

public class StateUploadInfo  {
    private int totalCount;
    private Map<String,Integer> vehicleCount;
    private String gps;
    private long duration;


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Map<String,Integer> getVehicleCount() {
        return vehicleCount;
    }

    public void setVehicleCount(Map<String,Integer> vehicleCount) {
        this.vehicleCount = vehicleCount;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
