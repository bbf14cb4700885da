/*
 * Filled through its setters and moved between Android components as a Parcelable. The parcel
 * holds the three strings in one fixed order.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A data-stream value read during a scan: item id, group and value.
 */
public class ScanDataStreamInfo implements Parcelable {
    private String id;
    private String groupId;
    private String value;

    public ScanDataStreamInfo() {
    }

    /**
     * Reads id, groupId and value in the order writeToParcel writes them. Changing one order
     * without the other swaps the fields' values.
     */
    protected ScanDataStreamInfo(Parcel in) {
        id = in.readString();
        groupId = in.readString();
        value = in.readString();
    }

    public static final Creator<ScanDataStreamInfo> CREATOR = new Creator<ScanDataStreamInfo>() {
        @Override
        public ScanDataStreamInfo createFromParcel(Parcel in) {
            return new ScanDataStreamInfo(in);
        }

        @Override
        public ScanDataStreamInfo[] newArray(int size) {
            return new ScanDataStreamInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupId);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
