package com.jallalor.utils.log;

import android.util.Log;

/**
 * Debug log of the utility library, under one tag.
 */
public final class Logger {

    private static final String TAG = "JBT";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
