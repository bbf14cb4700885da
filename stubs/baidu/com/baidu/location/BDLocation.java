// A stand-in for the Baidu location SDK (com.baidu.location), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.location;

import android.location.Address;

/** A position fix with whatever address parts are known. */
public class BDLocation {
    /** A fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** No usable fix could be had. */
    public static final int TypeCriteriaException = 62;
    /** A fix kept offline from an earlier lookup. */
    public static final int TypeOffLineLocation = 66;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private float direction;
    private String coorType;
    private int locType = TypeCriteriaException;
    private String province;
    private String city;
    /**
     * No code in this stub sets cityCode, so getCityCode always returns null here, whereas the
     * Baidu SDK fills it from the location result.
     */
    private String cityCode;
    private String district;
    private String street;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The address parts of a fix, from an address Android's geocoder found there. */
    void setAddress(Address address) {
        province = address.getAdminArea();
        city = address.getLocality();
        district = address.getSubLocality();
        street = address.getThoroughfare();
    }
}
