// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.map), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map status: a new centre and/or zoom (null and NaN keep the current one). */
public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        MapStatus.Builder builder = new MapStatus.Builder(current);
        if (target != null) {
            builder.target(target);
        }
        if (!Float.isNaN(zoom)) {
            builder.zoom(zoom);
        }
        return builder.build();
    }
}
