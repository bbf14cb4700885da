package com.jallalor.mds.sdk.dbutils.common.util;

import android.util.Log;

/**
 * Log of the database layer.
 */
public class LogUtil {
    private static final String TAG = "dbutils";

    public static void e(String msg, Throwable e) {
        // String.valueOf turns a null message into "null".
        Log.e(TAG, String.valueOf(msg), e);
    }
}
