/*
 * Turns a BD-09 point into WGS-84 in two steps: bd09togcj02 removes the BD-09 shift, then
 * gcj02towgs84 subtracts an estimated GCJ-02 offset. Both take and return longitude first, in
 * degrees.
 */
package com.jallalor.mds.sdk.location;

/**
 * Converts Baidu's BD-09 coordinates to WGS-84 (through GCJ-02).
 */
public class CoordinateTransformUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** {lng, lat} in WGS-84 of a BD-09 point. */
    public static double[] bd09towgs84(double lng, double lat) {
        double[] gcj = bd09togcj02(lng, lat);
        return gcj02towgs84(gcj[0], gcj[1]);
    }

    static double[] bd09togcj02(double lng, double lat) {
        // Removes the fixed shift first: (116.4065, 39.906) gives x=116.4, y=39.9. The radius and
        // angle of that point then get small corrections before going back to lng and lat.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }

    static double[] gcj02towgs84(double lng, double lat) {
        // The offsets come from the series below, evaluated with longitude and latitude shifted by
        // 105 and 35.
        double dlat = transformLat(lng - 105.0, lat - 35.0);
        double dlng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Scales the offsets to degrees with the curvature at this latitude, built from A and EE.
        dlat = (dlat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dlng = (dlng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // lng*2 - (lng + dlng) equals lng - dlng: the offset is estimated at the GCJ-02 point
        // itself and subtracted once, so the result is approximate.
        return new double[]{lng * 2 - (lng + dlng), lat * 2 - (lat + dlat)};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
