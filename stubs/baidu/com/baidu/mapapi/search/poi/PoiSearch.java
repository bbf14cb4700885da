// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.poi), written from the project's callers; the Baidu
// service is not rebuilt: address and place searches hand on to Android's Geocoder, see each class.
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchCallbacks;

import java.util.List;

/**
 * Searches points of interest. The Baidu POI service is not here: Android's Geocoder (see
 * SearchCallbacks) finds the addresses at a nearby search's point, or those named by a city
 * search's city and keyword, on one page (page 0; later pages find nothing). Nothing found is
 * RESULT_NOT_FOUND with no points.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    private boolean search(int pageNum, LatLng point, String name) {
        final OnGetPoiSearchResultListener target = listener;
        if (target == null) {
            return false;
        }
        SearchCallbacks.geocode(pageNum == 0 ? point : null, pageNum == 0 ? name : null, new SearchCallbacks.Found() {
            @Override
            public void found(List<Address> addresses) {
                target.onGetPoiResult(new PoiResult(addresses));
            }
        });
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String name = option.city == null || option.city.isEmpty() ? option.keyword : option.city + " " + option.keyword;
        return search(option.pageNum, null, name);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        // Keyword, radius and sort type are ignored here, though Baidu's nearby search uses them.
        return search(option.pageNum, option.location, null);
    }

    public void destroy() {
        listener = null;
    }
}
