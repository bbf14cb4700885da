// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.core), written from the project's callers; the Baidu
// service is not rebuilt: address and place searches hand on to Android's Geocoder, see each class.
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Results are handed to listeners later on the main thread, as the real search does. The address
 * searches hand on to Android's own Geocoder (SDKInitializer's): a point is looked up with
 * getFromLocation, a name with getFromLocationName; a failure or no geocoder finds nothing.
 */
public final class SearchCallbacks {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int MAX_RESULTS = 10;

    /** Receives the addresses found, on the main thread. */
    public interface Found {
        void found(List<Address> addresses);
    }

    private SearchCallbacks() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Looks up the addresses at {@code point}, or, when it is null, those named {@code name}. */
    public static void geocode(final LatLng point, final String name, final Found found) {
        final Geocoder geocoder = SDKInitializer.geocoder();
        if (geocoder == null || (point == null && (name == null || name.trim().isEmpty()))) {
            deliver(found, null);
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(found, addresses);
                }

                @Override
                public void onError(String message) {
                    deliver(found, null);
                }
            };
            try {
                if (point != null) {
                    geocoder.getFromLocation(point.latitude, point.longitude, MAX_RESULTS, listener);
                } else {
                    geocoder.getFromLocationName(name, MAX_RESULTS, listener);
                }
            } catch (RuntimeException e) {
                deliver(found, null);
            }
            return;
        }
        // Before API 33 the geocoder only answers synchronously, so it is asked off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> addresses = null;
                try {
                    addresses = point != null
                            ? geocoder.getFromLocation(point.latitude, point.longitude, MAX_RESULTS)
                            : geocoder.getFromLocationName(name, MAX_RESULTS);
                } catch (Exception e) {
                    // nothing found
                }
                deliver(found, addresses);
            }
        }).start();
    }

    private static void deliver(final Found found, List<Address> addresses) {
        final List<Address> copy = addresses == null ? Collections.<Address>emptyList() : new ArrayList<>(addresses);
        post(new Runnable() {
            @Override
            public void run() {
                found.found(copy);
            }
        });
    }

    /** The point of an address, or null when it has none. */
    public static LatLng location(Address address) {
        return address.hasLatitude() && address.hasLongitude()
                ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
    }
}
