package com.jallalor.mds.sdk.utils;

/**
 * Base64 decoding for BitmapUtils (flags as android.util.Base64).
 */
public class Base64 {
    /**
     * Bad Base64 throws IllegalArgumentException, as android.util.Base64 does.
     */
    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
