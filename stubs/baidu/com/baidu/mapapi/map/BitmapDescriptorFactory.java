// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.map), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
