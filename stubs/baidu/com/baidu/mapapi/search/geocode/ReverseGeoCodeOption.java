// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.geocode), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
