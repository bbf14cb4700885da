/*
 * Bundles an ActivateFunctionPath and its digest, caption and path with the data read for it: ECU
 * lists, DtcInfo entries, data streams, an ECU version entry, freeze frame codes and freeze frame
 * streams. It is Parcelable so the whole set can pass between components in one object. The Parcel
 * constructor reads fields in the order writeToParcel writes them, and nested objects and typed
 * lists are rebuilt through their own CREATORs. anCheDataStreamInfoList is the only field left out
 * of the parcel.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;

import java.util.List;

public class ActivateInfo implements Parcelable{
    private String digest;
    private String caption;
    private String functionPath;
    private ActivateFunctionPath activateFunctionPath;
    /**
     * Not written to or read from the parcel, so it is null in an instance rebuilt from a Parcel.
     */
    private List<DataStreamInfo> anCheDataStreamInfoList;
    private List<ECUInfo> obdEcuInfoList;

    private List<DtcInfo> dtcInfoList;
    private List<ScanDataStreamInfo> dataStreamInfoList;
    private DataInfo ecuVersionInfo;
    private List<DataInfo> freezeFrameDtcList;
    private List<ScanFreezeFrameDataStreamInfo> freezeFrameDataStreamList;
    /**
     * Each AnCheEcuInfo element carries its own caption, ECU list and sid, and is parcelled
     * through AnCheEcuInfo.CREATOR.
     */
    private List<AnCheEcuInfo> mAnCheEcuInfoList;

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getFunctionPath() {
        return functionPath;
    }

    public void setFunctionPath(String functionPath) {
        this.functionPath = functionPath;
    }

    public ActivateFunctionPath getActivateFunctionPath() {
        return activateFunctionPath;
    }

    public void setActivateFunctionPath(ActivateFunctionPath activateFunctionPath) {
        this.activateFunctionPath = activateFunctionPath;
    }


    public List<ECUInfo> getObdEcuInfoList() {
        return obdEcuInfoList;
    }

    public void setObdEcuInfoList(List<ECUInfo> obdEcuInfoList) {
        this.obdEcuInfoList = obdEcuInfoList;
    }

    public List<DtcInfo> getDtcInfoList() {
        return dtcInfoList;
    }

    public void setDtcInfoList(List<DtcInfo> dtcInfoList) {
        this.dtcInfoList = dtcInfoList;
    }

    public List<ScanDataStreamInfo> getDataStreamInfoList() {
        return dataStreamInfoList;
    }

    public void setDataStreamInfoList(List<ScanDataStreamInfo> dataStreamInfoList) {
        this.dataStreamInfoList = dataStreamInfoList;
    }

    public DataInfo getEcuVersionInfo() {
        return ecuVersionInfo;
    }

    public void setEcuVersionInfo(DataInfo ecuVersionInfo) {
        this.ecuVersionInfo = ecuVersionInfo;
    }

    public List<DataInfo> getFreezeFrameDtcList() {
        return freezeFrameDtcList;
    }

    public void setFreezeFrameDtcList(List<DataInfo> freezeFrameDtcList) {
        this.freezeFrameDtcList = freezeFrameDtcList;
    }

    public List<ScanFreezeFrameDataStreamInfo> getFreezeFrameDataStreamList() {
        return freezeFrameDataStreamList;
    }

    public void setFreezeFrameDataStreamList(List<ScanFreezeFrameDataStreamInfo> freezeFrameDataStreamList) {
        this.freezeFrameDataStreamList = freezeFrameDataStreamList;
    }

    public List<AnCheEcuInfo> getAnCheEcuInfoList() {
        return mAnCheEcuInfoList;
    }

    public void setAnCheEcuInfoList(List<AnCheEcuInfo> anCheEcuInfoList) {
        this.mAnCheEcuInfoList = anCheEcuInfoList;
    }

    public List<DataStreamInfo> getAnCheDataStreamInfoList() {
        return anCheDataStreamInfoList;
    }

    public void setAnCheDataStreamInfoList(List<DataStreamInfo> anCheDataStreamInfoList) {
        this.anCheDataStreamInfoList = anCheDataStreamInfoList;
    }

    /**
     * Lets Parcel recreate ActivateInfo objects and arrays of them.
     */
    public static final Creator<ActivateInfo> CREATOR = new Creator<ActivateInfo>() {
        @Override
        public ActivateInfo createFromParcel(Parcel in) {
            return new ActivateInfo(in);
        }

        @Override
        public ActivateInfo[] newArray(int size) {
            return new ActivateInfo[size];
        }
    };

    public ActivateInfo() {
    }

    /**
     * Single nested objects are read with readParcelable and this class's class loader, and lists
     * are read with createTypedArrayList and each element type's CREATOR. A list written as null
     * comes back as null, not as an empty list.
     */
    protected ActivateInfo(Parcel in) {
        digest = in.readString();
        caption = in.readString();
        functionPath = in.readString();
        activateFunctionPath = in.readParcelable(ActivateFunctionPath.class.getClassLoader());
        obdEcuInfoList = in.createTypedArrayList(ECUInfo.CREATOR);
        dtcInfoList = in.createTypedArrayList(DtcInfo.CREATOR);
        dataStreamInfoList = in.createTypedArrayList(ScanDataStreamInfo.CREATOR);
        ecuVersionInfo = in.readParcelable(DataInfo.class.getClassLoader());
        freezeFrameDtcList = in.createTypedArrayList(DataInfo.CREATOR);
        freezeFrameDataStreamList = in.createTypedArrayList(ScanFreezeFrameDataStreamInfo.CREATOR);
        mAnCheEcuInfoList = in.createTypedArrayList(AnCheEcuInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(digest);
        dest.writeString(caption);
        dest.writeString(functionPath);
        // activateFunctionPath and ecuVersionInfo may be null, because writeParcelable records a
        // null marker that readParcelable turns back into null.
        dest.writeParcelable(activateFunctionPath, flags);
        dest.writeTypedList(obdEcuInfoList);
        dest.writeTypedList(dtcInfoList);
        dest.writeTypedList(dataStreamInfoList);
        dest.writeParcelable(ecuVersionInfo, flags);
        dest.writeTypedList(freezeFrameDtcList);
        dest.writeTypedList(freezeFrameDataStreamList);
        dest.writeTypedList(mAnCheEcuInfoList);
    }
}
