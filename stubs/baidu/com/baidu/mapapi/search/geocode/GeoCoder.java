// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.geocode), written from the project's callers; the Baidu
// service is not rebuilt: address and place searches hand on to Android's Geocoder, see each class.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.SearchCallbacks;

import java.util.List;

/**
 * Turns points into addresses. The Baidu geocoding service is not here: the point is looked up
 * with Android's Geocoder (see SearchCallbacks) and its first address gives the detail; without
 * one the result is RESULT_NOT_FOUND without an address.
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
        final ReverseGeoCodeOption asked = option;
        SearchCallbacks.geocode(option.location, null, new SearchCallbacks.Found() {
            @Override
            public void found(List<Address> addresses) {
                target.onGetReverseGeoCodeResult(addresses.isEmpty()
                        ? new ReverseGeoCodeResult() : new ReverseGeoCodeResult(asked.location, addresses.get(0)));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
