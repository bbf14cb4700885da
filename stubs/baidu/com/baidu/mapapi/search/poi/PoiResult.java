// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.poi), written from the project's callers; the Baidu
// service is not rebuilt: address and place searches hand on to Android's Geocoder, see each class.
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchCallbacks;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** The points found, made from the addresses Android's geocoder found; null when none. */
public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;

    PoiResult(List<Address> found) {
        if (found.isEmpty()) {
            return;
        }
        allPoi = new ArrayList<>();
        for (Address address : found) {
            PoiInfo info = new PoiInfo();
            info.name = address.getFeatureName();
            info.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            info.province = address.getAdminArea();
            info.city = address.getLocality();
            info.area = address.getSubLocality();
            info.location = SearchCallbacks.location(address);
            allPoi.add(info);
        }
        error = ERRORNO.NO_ERROR;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
