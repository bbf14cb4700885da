/*
 * Route database entry that is both a row of the "route_info" table and a Parcelable, so it can be
 * stored and passed between Android components. Only name and version have setters, so in this
 * class the other three fields are otherwise set only by the Parcel constructor.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**
 * A route database offered by the VIN platform: country, brand, name, version and download url.
 */
@Table(name = "route_info")
public class RouteInfo implements Parcelable {
    @Column(name = "brand")
    private String brand;

    @Column(name = "country")
    private String country;

    @Column(name = "name")
    private String name;

    @Column(name = "url")
    private String url;

    @Column(name = "version")
    private String version;

    public String getBrand() {
        return brand;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public RouteInfo() {
    }

    /**
     * Reads the five strings in the same order that writeToParcel writes them (brand, country,
     * name, url, version). Changing the order on one side only would put the values into the wrong
     * fields.
     */
    protected RouteInfo(Parcel in) {
        brand = in.readString();
        country = in.readString();
        name = in.readString();
        url = in.readString();
        version = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild RouteInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<RouteInfo> CREATOR = new Creator<RouteInfo>() {
        @Override
        public RouteInfo createFromParcel(Parcel in) {
            return new RouteInfo(in);
        }

        @Override
        public RouteInfo[] newArray(int size) {
            return new RouteInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeString(country);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }
}
