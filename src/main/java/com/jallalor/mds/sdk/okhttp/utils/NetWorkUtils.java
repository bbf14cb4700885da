/*
 * Maps the active connection to the codes above through ConnectivityManager: a null context, a
 * missing service, or no active or connected network all give 0. Otherwise the network type picks
 * 1, 2 or 3.
 */
package com.jallalor.mds.sdk.okhttp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: 0 none, 1 Wi-Fi, 2 mobile, 3 other.
 */
public class NetWorkUtils {

    public static int isNetworkAvailable(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }
}
