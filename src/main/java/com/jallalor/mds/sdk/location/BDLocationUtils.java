package com.jallalor.mds.sdk.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Gets the device's position from the Baidu location service, in Baidu coordinates (BD-09),
 * for the scan results; one request at a time.
 */
public class BDLocationUtils {
    private static BDLocationUtils sInstance;
    private final Context mContext;
    private LocationClient mClient;

    /**
     * Only the application context is kept, so the singleton holds no Activity; the context of
     * later getInstance calls is ignored.
     */
    private BDLocationUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BDLocationUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BDLocationUtils(context);
        }
        return sInstance;
    }

    /** Starts locating; listener gets the fixes until stopGetLocation(). */
    public void startGetLocation(BDLocationListener listener) {
        // Drops the previous client first, so at most one request runs and the old listener stops
        // getting fixes.
        stopGetLocation();
        mClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A fix every 1000 ms until stopped, not a single one.
        option.setScanSpan(1000);
        option.setOpenGps(true);
        mClient.registerLocationListener(listener);
        mClient.setLocOption(option);
        mClient.start();
    }

    public void stopGetLocation() {
        if (mClient != null) {
            mClient.stop();
            mClient = null;
        }
    }
}
