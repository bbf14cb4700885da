/* Stand-in for com.linxz.readlib.TLog: debug logging under the tag "TLog". */
package com.linxz.readlib;

import android.util.Log;

public class TLog {
    public static void d(String message) {
        Log.d("TLog", message);
    }
}
