/*
 * Contract for saving and reading strings and Gson-converted objects by key, each call given an
 * Android Context.
 */
package com.belvevia.formaintenance.cache;

import android.content.Context;

public interface ICache {
    public void saveCache(Context context, String key, String value);

    public String readCache(Context context, String key);

    void saveGson(Context context, String key, Object value);

    <T> T readGson(Context context, String key, Class<T> clazz);
}
