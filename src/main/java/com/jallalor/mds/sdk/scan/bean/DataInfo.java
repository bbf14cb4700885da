package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A block of data read from an ECU during a scan (version information or a freeze frame).
 */
public class DataInfo implements Parcelable {

    public DataInfo() {
    }

    /**
     * Reads nothing, matching writeToParcel. A field added later must be written and read in the
     * same order in both.
     */
    protected DataInfo(Parcel in) {
    }

    public static final Creator<DataInfo> CREATOR = new Creator<DataInfo>() {
        @Override
        public DataInfo createFromParcel(Parcel in) {
            return new DataInfo(in);
        }

        @Override
        public DataInfo[] newArray(int size) {
            return new DataInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
