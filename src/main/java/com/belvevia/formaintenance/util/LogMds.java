package com.belvevia.formaintenance.util;

import android.util.Log;

/**
 * The app's debug log: messages go to logcat under the caller's tag, or under "LogMds" when
 * the caller names none; json() logs a response body as it was received.
 */
public class LogMds {

    private static final String TAG = "LogMds";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log rejects a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void json(String json) {
        d(TAG, json);
    }
}
