package com.jallalor.mds.sdk.okhttp.utils;

import com.jallalor.mds.sdk.utils.LogMds;

/**
 * Log of the SDK's HTTP stack.
 */
public class JbtOkHttpLogger {
    private static final String TAG = "JbtOkHttp";

    public static void w(String msg) {
        // Warnings are logged at error level under the JbtOkHttp tag.
        LogMds.e(TAG, msg);
    }
}
