/*
 * Describes a vehicle model. modelNum and modelName are mapped to the caption table by @Column,
 * while country, brand, vds, scope, the isNotFound flag and vin carry no column annotation and are
 * filled in by setters. The class is also Parcelable and writes and reads all eight fields in one
 * fixed order. getScanResultModelNum gives a digits-only form of modelNum.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

@Table(name = "caption")
public class ModelCaptionInfo implements Parcelable {


    public static final String COLUMN_MODEL_NUM = "modelNum";

    @Column(name = COLUMN_MODEL_NUM)
    private String modelNum;
    @Column(name = "modelName")
    private String modelName;

    private String country;
    private String brand;
    private String vds;
    private String scope;
    private boolean isNotFound;
    private String vin;

    public ModelCaptionInfo() {
    }

    protected ModelCaptionInfo(Parcel in) {
        modelNum = in.readString();
        modelName = in.readString();
        country = in.readString();
        brand = in.readString();
        vds = in.readString();
        scope = in.readString();
        // The flag travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
        isNotFound = in.readByte() != 0;
        vin = in.readString();
    }

    public static final Creator<ModelCaptionInfo> CREATOR = new Creator<ModelCaptionInfo>() {
        @Override
        public ModelCaptionInfo createFromParcel(Parcel in) {
            return new ModelCaptionInfo(in);
        }

        @Override
        public ModelCaptionInfo[] newArray(int size) {
            return new ModelCaptionInfo[size];
        }
    };

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVds() {
        return vds;
    }

    public void setVds(String vds) {
        this.vds = vds;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isNotFound() {
        return isNotFound;
    }

    public void setNotFound(boolean notFound) {
        isNotFound = notFound;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Returns modelNum only if it is one or more ASCII digits, and otherwise returns '0'. For
     * example, '1203' gives '1203', while '12A', an empty string and null all give '0'.
     */
    public String getScanResultModelNum() {
        if (modelNum != null && modelNum.matches("[0-9]+")) {
            return modelNum;
        }
        return "0";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelNum);
        dest.writeString(modelName);
        dest.writeString(country);
        dest.writeString(brand);
        dest.writeString(vds);
        dest.writeString(scope);
        dest.writeByte((byte) (isNotFound ? 1 : 0));
        dest.writeString(vin);
    }
}
