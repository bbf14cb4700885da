/*
 * Reports whether the device has an active network that is connected, using the system
 * connectivity service.
 */
package com.belvevia.formaintenance.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkWhetherConnect {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When no connectivity service is available, the method answers that there is no network.
        if (cm == null) {
            return false;
        } else {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            return netWorkInfo != null && netWorkInfo.isConnected();
        }
    }

}
