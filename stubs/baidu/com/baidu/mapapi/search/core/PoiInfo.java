// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.core), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A point of interest. */
public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;
}
