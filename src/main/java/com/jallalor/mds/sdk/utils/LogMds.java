package com.jallalor.mds.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: android.util.Log under the caller's tag, switched off with {@link #isDebug}.
 */
public class LogMds {
    /**
     * Public and mutable: setting it false silences all four levels at once.
     */
    public static boolean isDebug = true;

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
