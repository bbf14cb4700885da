/*
 * Static helpers for the HTTP layer. They provide a null check that throws with a given message, a
 * way to post work to the main-looper handler that JbtOkHttp provides, and a way to pick a file
 * name for a download from the response headers or the request url.
 */
package com.jallalor.mds.sdk.okhttp.utils;

import android.text.TextUtils;

import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Response;

/**
 * Helpers of the SDK's HTTP stack.
 */
public class HttpUtils {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static void runOnUiThread(Runnable runnable) {
        JbtOkHttp.getInstance().getMainLooperHandler().post(runnable);
    }

    /**
     * The file name of a download: from the Content-Disposition header, else the url's last path
     * segment, else a name made of the time.
     */
    public static String getNetFileName(Response response, String url) {
        String name = null;
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            // The search for filename= ignores case, but the name is cut from the original text,
            // so its case is kept: attachment; filename="a b.txt"; size=9 gives a b.txt.
            int i = disposition.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                name = disposition.substring(i + "filename=".length());
                int end = name.indexOf(';');
                if (end >= 0) {
                    name = name.substring(0, end);
                }
                name = name.replace("\"", "").trim();
            }
        }
        if (TextUtils.isEmpty(name) && url != null) {
            // The query is dropped before the last path segment is taken, so
            // .../files/data.zip?v=2 gives data.zip. A url ending in '/' gives an empty name and
            // falls through to the time-based name.
            String path = url.split("\\?")[0];
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        if (TextUtils.isEmpty(name)) {
            name = "nofilename_" + System.currentTimeMillis();
        }
        try {
            // Percent escapes are decoded and '+' becomes a space. A malformed escape throws
            // IllegalArgumentException, and then the undecoded name is returned.
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return name;
        }
    }
}
