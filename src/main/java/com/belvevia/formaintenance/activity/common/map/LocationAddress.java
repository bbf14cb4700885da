package com.belvevia.formaintenance.activity.common.map;

import com.baidu.mapapi.model.LatLng;

/**
 * An address picked on the map or found by a POI search: province, city, region (district),
 * street (the place name), the full address line and its coordinates.
 */
public class LocationAddress {

    /**
     * Every field starts null and no setter checks its value, so each getter can return null until
     * the map pick or the POI search fills it. The coordinates are kept as the map library's own
     * LatLng.
     */
    private String province;
    private String city;
    private String region;
    private String street;
    private String address;
    private LatLng latLng;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
