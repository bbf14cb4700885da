/*
 * Holds a caption, a list of ECUInfo and an sid as a Parcelable, so each element can travel inside
 * ActivateInfo's mAnCheEcuInfoList.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.model.ECUInfo;

import java.util.List;

public class AnCheEcuInfo implements Parcelable {

    private String caption;
    private List<ECUInfo> mECUInfoList;
    private String sid;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<ECUInfo> getECUInfoList() {
        return mECUInfoList;
    }

    public void setECUInfoList(List<ECUInfo> ECUInfoList) {
        this.mECUInfoList = ECUInfoList;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public AnCheEcuInfo() {
    }

    /**
     * Reads caption, the ECU list and sid in the order writeToParcel writes them; a null list
     * comes back as null.
     */
    protected AnCheEcuInfo (Parcel in) {
        caption = in.readString();
        mECUInfoList = in.createTypedArrayList(ECUInfo.CREATOR);
        sid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        dest.writeTypedList(mECUInfoList);
        dest.writeString(sid);
    }

    /**
     * ActivateInfo's createTypedArrayList uses this to rebuild each element of its list.
     */
    public static final Creator<AnCheEcuInfo> CREATOR = new Creator<AnCheEcuInfo>() {
        @Override
        public AnCheEcuInfo createFromParcel(Parcel in) {
            return new AnCheEcuInfo(in);
        }

        @Override
        public AnCheEcuInfo[] newArray(int size) {
            return new AnCheEcuInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
