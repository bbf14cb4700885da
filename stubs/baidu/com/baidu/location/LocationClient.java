// A stand-in for the Baidu location SDK (com.baidu.location), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device. The Baidu location service is not here: a fix is the newest last-known
 * position of Android's own location providers, its province, city, district and street those of
 * the first address Android's Geocoder finds there (as the search stand-ins look points up, see
 * SearchCallbacks); without a fix, or without the location permission, listeners get a fix of
 * type TypeCriteriaException. While started it repeats every scan span of at least one second.
 */
public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            final BDLocation location = currentLocation();
            if (location.getLocType() == BDLocation.TypeCriteriaException) {
                deliver(location);
                return;
            }
            if (SDKInitializer.geocoder() == null) {
                SDKInitializer.initialize(context);
            }
            SearchCallbacks.geocode(new LatLng(location.getLatitude(), location.getLongitude()), null, new SearchCallbacks.Found() {
                @Override
                public void found(List<Address> addresses) {
                    if (!addresses.isEmpty()) {
                        location.setAddress(addresses.get(0));
                    }
                    deliver(location);
                }
            });
        }
    };

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
            listener.onReceiveLocation(location);
        }
        if (started && option.getScanSpan() >= 1000) {
            main.postDelayed(locate, option.getScanSpan());
        }
    }

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(locate);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(locate);
    }

    private BDLocation currentLocation() {
        BDLocation result = new BDLocation();
        result.setCoorType(option.getCoorType());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            try {
                for (String provider : manager.getProviders(true)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                }
            } catch (SecurityException e) {
                best = null;
            }
        }
        if (best != null) {
            // Android's providers give WGS84 degrees, which are passed on unconverted even though
            // coorType names the requested type; the real SDK converts to that type.
            result.setLatitude(best.getLatitude());
            result.setLongitude(best.getLongitude());
            result.setRadius(best.getAccuracy());
            result.setDirection(best.getBearing());
            result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }
        return result;
    }
}
