/*
 * Keeps strings in one private SharedPreferences file named NAME, committing each write
 * synchronously; the Gson methods convert objects to JSON and back through saveCache and
 * readCache, so plain strings and JSON objects share one key space.
 */
package com.belvevia.formaintenance.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SPCache implements ICache {

    public static final String NAME = "SPCache";

    private static Gson gson = new Gson();

    @Override
    public void saveCache(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes to storage before returning; its boolean result is not checked here.
        edit.commit();
    }

    @Override
    public String readCache(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    @Override
    public void saveGson(Context context, String key, Object value) {
        // A null value, or one Gson fails to serialize, stores null, which SharedPreferences
        // treats as removing the key.
        String json = null;
        if (value != null) {
            try {
                json = gson.toJson(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        saveCache(context, key, json);
    }

    @Override
    public <T> T readGson(Context context, String key, Class<T> clazz) {
        String json = readCache(context, key);
        T t = null;
        if (json != null) {
            try {
                System.out.println("###readGson:"+key+"->"+json);
                t = gson.fromJson(json, clazz);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return t;
    }
}
