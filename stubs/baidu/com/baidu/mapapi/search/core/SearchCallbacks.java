// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.core), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

/** Results are handed to listeners later on the main thread, as the real search does. */
public final class SearchCallbacks {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SearchCallbacks() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
