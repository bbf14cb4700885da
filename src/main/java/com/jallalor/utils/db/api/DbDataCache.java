/*
 * Keeps `KeyValue` entries in an `LruCache` in front of a `KeyValueDb`; each entry's priority
 * decides when it reaches the database. NOW entries are saved on `put`, DESTROY entries on
 * eviction or in `onDestroy`, and UNSAVE entries never. Cache misses are filled from the database
 * and kept as DESTROY entries.
 */
package com.jallalor.utils.db.api;

import android.support.v4.util.LruCache;

import com.jallalor.utils.log.Logger;

import java.util.Map;
import java.util.Set;

/**
 * db优先的缓存
 * 写→缓存→数据库（立即或onDestroy时）
 * 读→缓存→数据库（读到的值放到缓存里，避免下次io）
 */
public class DbDataCache {
    public static class KeyValue
    {
        public static final int PRIORITY_DESTROY = 1;
        public static final int PRIORITY_NOW = 0;
        /**
         * Entries with this priority live in memory only; neither `put`, eviction nor `onDestroy`
         * saves them.
         */
        public static final int PRIORITY_UNSAVE = 2;
        private String key;
        private Object value;
        /**
         * DESTROY is the default, used by the two-argument constructor and by values loaded in
         * `get`.
         */
        private int priority = PRIORITY_DESTROY;
        public KeyValue(String key, Object value) {
            this(key,value,PRIORITY_DESTROY);
        }

        public KeyValue(String key, Object value, int priority) {
            this.key = key;
            this.value = value;
            this.priority = priority;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }
    /**
     * Holds at most 20 entries by default; a DESTROY entry evicted before onDestroy runs is
     * saved when it is evicted.
     */
    private LruCache<String,KeyValue> mCache = new LruCache<String,KeyValue>(20) {
        @Override
        protected void entryRemoved(boolean evicted, String key, KeyValue oldValue, KeyValue newValue) {
            // `evicted` is false when `put` replaces a key, so overwriting an entry does not save
            // the old value.
            if (evicted && oldValue.getPriority() == KeyValue.PRIORITY_DESTROY && mDb != null) {
                mDb.saveValue(key, oldValue.getValue());
            }
        }
    };
    private KeyValueDb mDb;
    public DbDataCache()
    {
        super();
    }

    public DbDataCache(KeyValueDb db)
    {
        mDb = db;
    }
    public void resize(int size) {
        mCache.resize(size);
    }

    public KeyValueDb getDb() {
        return mDb;
    }

    public void setDb(KeyValueDb db) {
        mDb = db;
    }

    public void put(KeyValue keyValue)
    {
        Logger.d("###DbMap put "+keyValue.getKey()+"->"+keyValue.getValue()+"->"+keyValue.getPriority());
        mCache.put(keyValue.getKey(),keyValue); //写→缓存
        // A NOW value is written through at once; with no db set it is only cached.
        if(keyValue.getPriority() == KeyValue.PRIORITY_NOW && mDb != null) //写→数据库
        {
            mDb.saveValue(keyValue.getKey(),keyValue.getValue());
        }
    }

    public <T> T get(String key)
    {
        KeyValue keyValue = mCache.get(key);
        Object result = null;
        if(keyValue==null) //读→缓存
        {
            // A miss caches whatever the database returns, even null, as a DESTROY entry, so
            // `onDestroy` later writes that value back.
            result = mDb.readValue(key);//读→数据库
            KeyValue needAdd = new KeyValue(key,result);
            mCache.put(key,needAdd);
        }else{
            result = keyValue.getValue();
        }
        return (T) result;
    }


    public void onDestroy()
    {
        // Iterates a snapshot copy because `mCache.get` reorders the LRU, which would disturb
        // iteration over the live map.
        Map<String, KeyValue> snapshot  = mCache.snapshot();
        Set<String> keys = snapshot.keySet();
        for(String key:keys)
        {
            KeyValue keyValue = mCache.get(key);
            // Saved entries stay in the cache, so `onDestroy` may run again and save them again.
            if(keyValue.getPriority()==KeyValue.PRIORITY_DESTROY) //缓存→数据库
            {
                mDb.saveValue(key,keyValue.getValue());
            }
        }
    }

}
