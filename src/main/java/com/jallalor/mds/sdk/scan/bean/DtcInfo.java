/*
 * Groups a DTC type id and caption, a list of code strings, a list of Dtc objects, a caption and a
 * sid, and moves them across Android Parcel boundaries. The Parcel constructor and writeToParcel
 * must list the six fields in the same order. The nested Dtc list is rebuilt through Dtc.CREATOR.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;

import java.util.List;

public class DtcInfo implements Parcelable {
    private String dtcTypeId;
    private String dtcTypeCaption;
    private List<String> dtcIdCodeList;
    private List<Dtc> dtcList;

    private String dtcCaption;
    private String sid;

    public DtcInfo() {
    }

    protected DtcInfo(Parcel in) {
        dtcTypeId = in.readString();
        dtcTypeCaption = in.readString();
        // A null list written by writeStringList reads back as null here, not as an empty list.
        dtcIdCodeList = in.createStringArrayList();
        // Each element is rebuilt by Dtc.CREATOR, so Dtc must stay Parcelable and read its own
        // fields in the order it writes them.
        dtcList = in.createTypedArrayList(Dtc.CREATOR);
        dtcCaption = in.readString();
        sid = in.readString();
    }

    public static final Creator<DtcInfo> CREATOR = new Creator<DtcInfo>() {
        @Override
        public DtcInfo createFromParcel(Parcel in) {
            return new DtcInfo(in);
        }

        @Override
        public DtcInfo[] newArray(int size) {
            return new DtcInfo[size];
        }
    };

    /**
     * The field order here is the contract with the Parcel constructor; a new field must go at the
     * same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dtcTypeId);
        dest.writeString(dtcTypeCaption);
        dest.writeStringList(dtcIdCodeList);
        dest.writeTypedList(dtcList);
        dest.writeString(dtcCaption);
        dest.writeString(sid);
    }

    public String getDtcTypeId() {
        return dtcTypeId;
    }

    public String getDtcTypeCaption() {
        return dtcTypeCaption;
    }

    public void setDtcTypeCaption(String dtcTypeCaption) {
        this.dtcTypeCaption = dtcTypeCaption;
    }

    public void setDtcTypeId(String dtcTypeId) {
        this.dtcTypeId = dtcTypeId;
    }

    public List<String> getDtcIdCodeList() {
        return dtcIdCodeList;
    }

    public void setDtcIdCodeList(List<String> dtcIdCodeList) {
        this.dtcIdCodeList = dtcIdCodeList;
    }

    public List<Dtc> getDtcList() {
        return dtcList;
    }

    public void setDtcList(List<Dtc> dtcList) {
        this.dtcList = dtcList;
    }

    public String getDtcCaption() {
        return dtcCaption;
    }

    public void setDtcCaption(String dtcCaption) {
        this.dtcCaption = dtcCaption;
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
}
