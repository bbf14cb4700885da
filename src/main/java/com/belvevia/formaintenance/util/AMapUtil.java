package com.belvevia.formaintenance.util;

/**
 * Distances between map points given as latitude/longitude in degrees.
 */
public class AMapUtil {

    /**
     * The mean Earth radius in kilometres.
     */
    private static final double EARTH_RADIUS_KM = 6371.0088;

    /** The straight-line (great-circle) distance between the two points, in kilometres. */
    public static double calculateLineDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula. Rounding can push sqrt(h) a little above 1 for nearly opposite
        // points; without min, asin would return NaN.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
