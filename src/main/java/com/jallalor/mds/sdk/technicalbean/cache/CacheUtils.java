/*
 * Keeps one lazily created CacheUtils for the whole process and forwards every save and read to
 * its ICache backend, an SPCache created with the instance. Callers reach it through getInstance
 * and pass a Context on each call. The null checks let reads return null and saves do nothing if
 * no backend is set.
 */
package com.jallalor.mds.sdk.technicalbean.cache;

import android.content.Context;

public class CacheUtils implements ICache {
    private static CacheUtils instance;
    private ICache iCache = new SPCache();

    public static CacheUtils getInstance() {
        if (instance == null) {
            synchronized (CacheUtils.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building a second instance.
                if (instance == null) {
                    instance = new CacheUtils();
                }
            }
        }
        return instance;
    }

    private CacheUtils() {
    }

    @Override
    public void saveCache(Context context, String key, String value) {
        if (iCache != null) {
            iCache.saveCache(context, key, value);
        }
    }

    @Override
    public String readCache(Context context, String key) {
        if (iCache != null) {
            return iCache.readCache(context, key);
        }
        return null;
    }

    @Override
    public void saveGson(Context context, String key, Object value) {
        if (iCache != null) {
            iCache.saveGson(context, key, value);
        }
    }

    @Override
    public <T> T readGson(Context context, String key, Class<T> typeOfT) {
        if (iCache != null) {
            return iCache.readGson(context, key, typeOfT);
        }
        return null;
    }

}
