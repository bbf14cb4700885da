/*
 * Parcelable record for one data-stream entry: text id, caption, unit, current, minimum and
 * maximum value, group, show number and value range, plus a selection flag and two int counters.
 * Getters for id through group turn null into an empty string, while getShowNum and getValueRange
 * return the raw field. Parceling relies on writeToParcel and the Parcel constructor handling
 * fields in exactly the same order, and CREATOR is how Android rebuilds an instance.
 */
package com.jallalor.mds.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DataStreamInfo implements Parcelable {
    private String strID;
    private String strCaption;
    private String strUnit;
    private String strValue;
    private String strMinValue;
    private String strMaxValue;
    private String strGroup;
    private String showNum;
    private String valueRange;
    private boolean isSelected;
    /**
     * Kept apart from the string fields strGroup and showNum; nothing here keeps the int and
     * string forms in step, and both ints start at 0.
     */
    private int intGroupNum = 0;
    private int intShowNum = 0;

    public DataStreamInfo() {
        isSelected = false;
    }

    /**
     * Mapping null to empty lets callers concatenate or compare without null checks; the setters
     * still store null, so the field itself may be null.
     */
    public String getStrID() {
        return strID == null ? "" : strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrCaption() {
        return strCaption == null ? "" : strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getStrUnit() {
        return strUnit == null ? "" : strUnit;
    }

    public void setStrUnit(String strUnit) {
        this.strUnit = strUnit;
    }

    public String getStrMinValue() {
        return strMinValue == null ? "" : strMinValue;
    }

    public void setStrMinValue(String strMinValue) {
        this.strMinValue = strMinValue;
    }

    public String getStrMaxValue() {
        return strMaxValue == null ? "" : strMaxValue;
    }

    public void setStrMaxValue(String strMaxValue) {
        this.strMaxValue = strMaxValue;
    }

    public String getStrValue() {
        return strValue == null ? "" : strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public String getStrGroup() {
        return strGroup == null ? "" : strGroup;
    }

    public void setStrGroup(String strGroup) {
        this.strGroup = strGroup;
    }

    public void setIntGroup(int intGroup) {
        this.intGroupNum = intGroup;
    }

    public int getIntGroup() {
        return this.intGroupNum;
    }

    public int getIntShowNum() {
        return intShowNum;
    }

    public void setIntShowNum(int intShowNum) {
        this.intShowNum = intShowNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    /**
     * Unlike the getters above, returns null when unset.
     */
    public String getShowNum() {
        return this.showNum;
    }

    public String getValueRange() {
        return valueRange;
    }

    public void setValueRange(String valueRange) {
        this.valueRange = valueRange;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Reads in writeToParcel's order: seven strings (id, caption, unit, min, max, value, group),
     * two ints, two strings, one byte. strValue comes after min and max, not in declaration order;
     * moving a read or write on one side only shifts every later field.
     */
    protected DataStreamInfo(Parcel in) {
        strID = in.readString();
        strCaption = in.readString();
        strUnit = in.readString();
        strMinValue = in.readString();
        strMaxValue = in.readString();
        strValue = in.readString();
        strGroup = in.readString();
        intGroupNum = in.readInt();
        intShowNum = in.readInt();
        showNum = in.readString();
        valueRange = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 0 or 1.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<DataStreamInfo> CREATOR = new Creator<DataStreamInfo>() {
        @Override
        public DataStreamInfo createFromParcel(Parcel in) {
            return new DataStreamInfo(in);
        }

        @Override
        public DataStreamInfo[] newArray(int size) {
            return new DataStreamInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives it back, so a null field stays null
        // after the round trip.
        dest.writeString(strID);
        dest.writeString(strCaption);
        dest.writeString(strUnit);
        dest.writeString(strMinValue);
        dest.writeString(strMaxValue);
        dest.writeString(strValue);
        dest.writeString(strGroup);
        dest.writeInt(intGroupNum);
        dest.writeInt(intShowNum);
        dest.writeString(showNum);
        dest.writeString(valueRange);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
