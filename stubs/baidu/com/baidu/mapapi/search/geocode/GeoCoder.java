// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.geocode), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchCallbacks;

/**
 * Turns points into addresses. The Baidu geocoding service is not here, so every lookup reports
 * RESULT_NOT_FOUND without an address.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener target = listener;
        if (target == null) {
            return false;
        }
        SearchCallbacks.post(new Runnable() {
            @Override
            public void run() {
                target.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
