// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.geocode), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    /**
     * Never called here, since this GeoCoder has no geocode(GeoCodeOption), unlike Baidu's.
     */
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
