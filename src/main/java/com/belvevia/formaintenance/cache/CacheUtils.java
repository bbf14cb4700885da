/*
 * One shared ICache whose four calls each forward to an SPCache created on first request; each
 * call checks the delegate first, so without one saves do nothing and reads return null.
 */
package com.belvevia.formaintenance.cache;

import android.content.Context;

public class CacheUtils implements ICache {
    /**
     * Assigned only by the private constructor, so it always holds an SPCache.
     */
    private ICache iCache;
    private static CacheUtils instance;


    /**
     * The outer check skips locking once the instance exists; the inner one, under the lock, stops
     * two racing threads from both constructing it.
     */
    public static CacheUtils getInstance() {
        if (instance == null) {
            synchronized (CacheUtils.class) {
                if (instance == null)
                    instance = new CacheUtils();
            }
        }
        return instance;
    }

    private CacheUtils() {
        iCache = new SPCache();
    }

    @Override
    public void saveCache(Context context, String key, String value) {
        if (iCache != null) {
            iCache.saveCache(context, key, value);
        }
    }

    @Override
    public String readCache(Context context, String key) {
        if (iCache != null)
            return iCache.readCache(context, key);
        else
            return null;
    }

    @Override
    public void saveGson(Context context, String key, Object value) {
        if (iCache != null) {
            iCache.saveGson(context, key, value);
        }
    }

    @Override
    public <T> T readGson(Context context, String key, Class<T> clazz) {
        if (iCache != null) {
            return iCache.readGson(context, key, clazz);
        }
        return null;
    }
}
