/*
 * Key-value cache contract taking a Context per call, with plain-string and object-as-JSON save
 * and read pairs.
 */
package com.jallalor.mds.sdk.technicalbean.cache;

import android.content.Context;

public interface ICache {
    void saveCache(Context context, String key, String value);

    String readCache(Context context, String key);

    void saveGson(Context context, String key, Object value);

    <T> T readGson(Context context, String key, Class<T> typeOfT);
}
