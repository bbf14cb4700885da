/*
 * Maps one row of the "menu" table to an object through the @Table and @Column annotations, and
 * makes it Parcelable so it can be passed between Android components. The six string fields are
 * read and written in one fixed order, and CREATOR connects the parcel constructor to the
 * platform.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

@Table(name = "menu")
public class RouteMenu implements Parcelable {
    public static final String COLUMN_VDS = "vds";
    public static final String COLUMN_CN_COUNTRY = "cnCountry";
    public static final String COLUMN_ZN_COUNTRY = "znCountry";
    public static final String COLUMN_CN_BRAND = "cnBrand";
    public static final String COLUMN_ZN_BRAND = "znBrand";
    public static final String COLUMN_IMG_NAME = "imgName";

    @Column(name = COLUMN_VDS)
    private String vds;

    @Column(name = COLUMN_CN_COUNTRY)
    private String cnCountry;

    @Column(name = COLUMN_ZN_COUNTRY)
    private String znCountry;

    @Column(name = COLUMN_CN_BRAND)
    private String cnBrand;

    @Column(name = COLUMN_ZN_BRAND)
    private String znBrand;

    @Column(name = COLUMN_IMG_NAME)
    private String imgName;


    public RouteMenu() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. Changing one side
     * without the other shifts every later value into the wrong field.
     */
    protected RouteMenu(Parcel in) {
        vds = in.readString();
        cnCountry = in.readString();
        znCountry = in.readString();
        cnBrand = in.readString();
        znBrand = in.readString();
        imgName = in.readString();
    }

    public String getVds() {
        return vds;
    }

    public void setVds(String vds) {
        this.vds = vds;
    }

    public String getCnCountry() {
        return cnCountry;
    }

    public void setCnCountry(String cnCountry) {
        this.cnCountry = cnCountry;
    }

    public String getZnCountry() {
        return znCountry;
    }

    public void setZnCountry(String znCountry) {
        this.znCountry = znCountry;
    }

    public String getCnBrand() {
        return cnBrand;
    }

    public void setCnBrand(String cnBrand) {
        this.cnBrand = cnBrand;
    }

    public String getZnBrand() {
        return znBrand;
    }

    public void setZnBrand(String znBrand) {
        this.znBrand = znBrand;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    /**
     * The platform calls createFromParcel to rebuild an instance and newArray to allocate typed
     * arrays. Both only delegate.
     */
    public static final Creator<RouteMenu> CREATOR = new Creator<RouteMenu>() {
        @Override
        public RouteMenu createFromParcel(Parcel source) {
            return new RouteMenu(source);
        }

        @Override
        public RouteMenu[] newArray(int size) {
            return new RouteMenu[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with the parcel constructor: vds, cnCountry, znCountry,
     * cnBrand, znBrand, imgName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vds);
        dest.writeString(cnCountry);
        dest.writeString(znCountry);
        dest.writeString(cnBrand);
        dest.writeString(znBrand);
        dest.writeString(imgName);
    }
}
