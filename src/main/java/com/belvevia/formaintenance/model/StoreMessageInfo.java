/*
 * A mutable holder that another screen fills through its setters and passes on inside a
 * StoreMessage. Every field is null until it is set, and none is checked or required.
 */
package com.belvevia.formaintenance.model;

/**
 * Store data picked on another screen: the picked text (brand names) and the address parts.
 */
public class StoreMessageInfo {

    /**
     * The picked text, kept apart from the address parts below.
     */
    private String message;
    private String province;
    private String city;
    private String region;
    private String address;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
