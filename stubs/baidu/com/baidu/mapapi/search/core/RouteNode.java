// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.core), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** One end of a route. */
public class RouteNode {
    private final LatLng location;

    public RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
