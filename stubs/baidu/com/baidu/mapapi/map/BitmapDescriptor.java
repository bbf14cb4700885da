// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.map), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.map;

/** An icon given by a drawable resource. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
