/*
 * Stand-in for the Baidu TTS SDK's internal logger proxy, handing on to android.util.Log.
 */
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

public class LoggerProxy {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
