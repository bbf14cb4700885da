// A stand-in for the Baidu map/search SDK (com.baidu.mapapi), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi;

import android.content.Context;

/** Keeps the app context and the coordinate type; there is no native engine to start. */
public final class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
