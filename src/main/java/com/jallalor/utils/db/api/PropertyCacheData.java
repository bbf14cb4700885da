/*
 * Process-wide `DbDataCache` backed by `PropertyDb`; the static `putData`, `getData` and `destroy`
 * act on one lazily created instance, so callers never construct it.
 */
package com.jallalor.utils.db.api;

public class PropertyCacheData extends DbDataCache{
    private static PropertyCacheData instance;
    /**
     * Created on first use inside a lock on the class, so concurrent first calls share one
     * instance.
     */
    private static PropertyCacheData getInstance() {
        if (instance == null) {
            synchronized (PropertyCacheData.class) {
                if (instance == null) {
                    instance = new PropertyCacheData();
                }
            }
        }
        return instance;
    }
    private PropertyCacheData()
    {
        super();
        setDb(PropertyDb.getInstance());
    }

    @Override
    public void resize(int size) {
        getInstance().resize(size);
    }

    public static void putData(DbDataCache.KeyValue keyValue)
    {
        getInstance().put(keyValue);
    }

    public static void putData(String key, Object keyValue, int type)
    {
        // `type` should be one of the `KeyValue.PRIORITY_*` constants.
        getInstance().put(new DbDataCache.KeyValue(key,keyValue,type));
    }

    public static void putData(String key, Object keyValue)
    {
        getInstance().put(new DbDataCache.KeyValue(key,keyValue));
    }

    public static <T> T getData(String key)
    {
        return (T)getInstance().get(key);
    }

    public static void destroy()
    {
        // Must run before the process ends for DESTROY entries still in the cache to be saved.
        getInstance().onDestroy();
    }

}
