/*
 * Holds one scan's outcome so it can be passed between Android components as a Parcelable. Setters
 * fill it, and the Parcel constructor and writeToParcel copy all seven fields in one fixed order.
 * The activated systems travel as a typed list that is rebuilt through ActivateInfo.CREATOR.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Result of a vehicle scan: VIN, vehicle, time, place and the activated systems.
 */
public class ScanResult implements Parcelable {
    private String vinCode;

    private List<ActivateInfo> activateInfoList;

    private String vehicleNum;

    private String vehicleName;

    /**
     * The class gives duration and startTime no unit; the parcel carries them as longs unchanged.
     */
    private long duration;

    private String gps;

    private long startTime;

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public List<ActivateInfo> getActivateInfoList() {
        return activateInfoList;
    }

    public void setActivateInfoList(List<ActivateInfo> activateInfoList) {
        this.activateInfoList = activateInfoList;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public ScanResult() {
    }

    protected ScanResult(Parcel in) {
        vinCode = in.readString();
        // createTypedArrayList reads the count that writeTypedList stored. A null list written
        // comes back as null, so callers of getActivateInfoList must allow for null after
        // unparcelling.
        activateInfoList = in.createTypedArrayList(ActivateInfo.CREATOR);
        vehicleNum = in.readString();
        vehicleName = in.readString();
        duration = in.readLong();
        gps = in.readString();
        startTime = in.readLong();
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vinCode);
        // Must stay second, right after vinCode, to match the read order in the Parcel
        // constructor. Each ActivateInfo is written with its own writeToParcel.
        dest.writeTypedList(activateInfoList);
        dest.writeString(vehicleNum);
        dest.writeString(vehicleName);
        dest.writeLong(duration);
        dest.writeString(gps);
        dest.writeLong(startTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
