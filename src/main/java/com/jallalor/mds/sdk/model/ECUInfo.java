/*
 * Parcelable ECU record with four strings: information, id, caption and group id. The first three
 * getters turn null into an empty string, while getGroupId returns the raw value. The Parcel
 * constructor and writeToParcel both use the order id, caption, information, group id, which
 * differs from the field declaration order.
 */
package com.jallalor.mds.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ECUInfo implements Parcelable {
    private String strInformation;
    private String strId;
    private String strCaption;
    private String groupId;

    /**
     * The explicit no-argument constructor is needed because declaring the Parcel constructor
     * removes the default one.
     */
    public ECUInfo() {
    }

    public String getStrInformation() {
        return strInformation == null ? "" : strInformation;
    }

    public void setStrInformation(String strInformation) {
        this.strInformation = strInformation;
    }

    public String getStrId() {
        return strId == null ? "" : strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrCaption() {
        return strCaption == null ? "" : strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Reads must stay in writeToParcel's order; swapping two reads silently swaps those values,
     * since all four are strings.
     */
    protected ECUInfo(Parcel in) {
        strId = in.readString();
        strCaption = in.readString();
        strInformation = in.readString();
        groupId = in.readString();
    }

    public static final Creator<ECUInfo> CREATOR = new Creator<ECUInfo>() {
        @Override
        public ECUInfo createFromParcel(Parcel in) {
            return new ECUInfo(in);
        }

        @Override
        public ECUInfo[] newArray(int size) {
            return new ECUInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strId);
        dest.writeString(strCaption);
        dest.writeString(strInformation);
        dest.writeString(groupId);
    }
}
