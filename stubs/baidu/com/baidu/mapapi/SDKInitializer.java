// A stand-in for the Baidu map/search SDK (com.baidu.mapapi), written from the project's callers; the Baidu
// service is not rebuilt: address and place searches hand on to Android's Geocoder, see each class.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

/**
 * Keeps the app context and the coordinate type; there is no native engine to start. The searches
 * (com.baidu.mapapi.search) hand on to one Android Geocoder over that context.
 */
public final class SDKInitializer {
    private static Context context;
    private static Geocoder geocoder;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context appContext) {
        if (context != appContext.getApplicationContext()) {
            context = appContext.getApplicationContext();
            geocoder = new Geocoder(context);
        }
    }

    /** Android's geocoder for the context given to initialize; null before it. */
    public static Geocoder geocoder() {
        return geocoder;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
