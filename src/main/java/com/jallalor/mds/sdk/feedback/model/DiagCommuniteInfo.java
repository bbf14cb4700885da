/*
 * Holds the contact details of a problem feedback with plain getters and setters; clear() returns
 * every field to its default so one instance can be filled again.
 */
package com.jallalor.mds.sdk.feedback.model;

/**
 * Contact of a problem feedback: address, phone and whether a visit is wanted.
 */
public class DiagCommuniteInfo {
    private String city;

    private String detailAddr;

    private String district;

    /**
     * An int flag, not a boolean; nothing here limits it to 0 or 1.
     */
    private int isGoHome;

    private String province;

    private String street;

    /**
     * Kept as text, so leading zeros and a plus sign survive.
     */
    private String tel;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getIsGoHome() {
        return isGoHome;
    }

    public void setIsGoHome(int isGoHome) {
        this.isGoHome = isGoHome;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /** Empties every field. */
    public void clear() {
        // Gives the same values a new instance has: null strings and 0 for isGoHome.
        city = null;
        detailAddr = null;
        district = null;
        isGoHome = 0;
        province = null;
        street = null;
        tel = null;
    }
}
