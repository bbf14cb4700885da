package com.torvivo;

/**
 * A located point, latitude and longitude in degrees.
 */
public class MapLagLng {
    private final double lat;
    private final double lng;

    public MapLagLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
