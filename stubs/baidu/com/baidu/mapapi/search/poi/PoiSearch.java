// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.poi), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchCallbacks;

/**
 * Searches points of interest. The Baidu POI service is not here, so every search reports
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

    private boolean reportNotFound() {
        final OnGetPoiSearchResultListener target = listener;
        if (target == null) {
            return false;
        }
        SearchCallbacks.post(new Runnable() {
            @Override
            public void run() {
                target.onGetPoiResult(new PoiResult());
            }
        });
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return reportNotFound();
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return reportNotFound();
    }

    public void destroy() {
        listener = null;
    }
}
