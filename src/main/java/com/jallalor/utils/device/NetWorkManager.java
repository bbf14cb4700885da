package com.jallalor.utils.device;

import android.content.Context;

/**
 * Network state of the device.
 */
public final class NetWorkManager {

    private NetWorkManager() {
    }

    public static boolean isNetworkConnected(Context context) {
        return com.jallalor.arch.common.util.NetWorkManager.isNetworkConnected(context);
    }
}
