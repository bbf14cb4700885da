/*
 * Holds a group id, id, value, caption and sid as strings, plus a list of DataStreamInfo, and
 * carries them across Android Parcel boundaries. The Parcel constructor reads the five strings and
 * then the list in the exact order that writeToParcel writes them, so both methods must change
 * together.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.util.List;

public class ScanFreezeFrameDataStreamInfo implements Parcelable {
    private String groupId;
    private String id;
    private String value;
    private String strCaption;
    private String sid;
    /**
     * The getter returns this list itself, so a caller that modifies it changes this object's
     * contents.
     */
    private List<DataStreamInfo> dataStreamList;

    public ScanFreezeFrameDataStreamInfo() {
    }

    /**
     * The strings are read before the list, mirroring writeToParcel; reading the list first would
     * misread the string data.
     */
    protected ScanFreezeFrameDataStreamInfo(Parcel in) {
        groupId = in.readString();
        id = in.readString();
        value = in.readString();
        strCaption = in.readString();
        sid = in.readString();
        // Each element comes back through DataStreamInfo.CREATOR, and a null list written by
        // writeTypedList reads back as null.
        dataStreamList = in.createTypedArrayList(DataStreamInfo.CREATOR);
    }

    public static final Creator<ScanFreezeFrameDataStreamInfo> CREATOR = new Creator<ScanFreezeFrameDataStreamInfo>() {
        @Override
        public ScanFreezeFrameDataStreamInfo createFromParcel(Parcel in) {
            return new ScanFreezeFrameDataStreamInfo(in);
        }

        @Override
        public ScanFreezeFrameDataStreamInfo[] newArray(int size) {
            return new ScanFreezeFrameDataStreamInfo[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<DataStreamInfo> getDataStreamList() {
        return dataStreamList;
    }

    public void setDataStreamList(List<DataStreamInfo> dataStreamList) {
        this.dataStreamList = dataStreamList;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(id);
        dest.writeString(value);
        dest.writeString(strCaption);
        dest.writeString(sid);
        // The list goes last and must stay last unless the constructor's read order moves with it.
        dest.writeTypedList(dataStreamList);
    }
}
