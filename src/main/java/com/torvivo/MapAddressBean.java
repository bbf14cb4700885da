package com.torvivo;

/**
 * A located point with its address parts; any part may be null when the fix carries no address.
 */
public class MapAddressBean extends MapLagLng {
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    public MapAddressBean(double lat, double lng, String province, String city, String district, String street) {
        super(lat, lng);
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
