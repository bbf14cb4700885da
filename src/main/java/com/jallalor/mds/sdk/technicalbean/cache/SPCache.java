/*
 * Stores strings in the app-private SharedPreferences file named by NAME, and stores objects as
 * their Gson JSON text. saveGson and readGson build on saveCache and readCache, so both kinds of
 * value share one key space.
 */
package com.jallalor.mds.sdk.technicalbean.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SPCache implements ICache {
    public static final String NAME = "SPCache";
    private static Gson gson = new Gson();

    @Override
    public void saveCache(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        // commit writes synchronously, so the value is on disk when saveCache returns.
        edit.commit();
    }

    @Override
    public String readCache(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A missing key yields null, which readGson uses to skip parsing.
        return sharedPreferences.getString(key, null);
    }

    @Override
    public void saveGson(Context context, String key, Object value) {
        String result = null;
        if (value != null) {
            try {
                result = gson.toJson(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null value or a Gson failure reaches putString as null, which SharedPreferences treats
        // as removing the key.
        saveCache(context, key, result);
    }

    @Override
    public <T> T readGson(Context context, String key, Class<T> typeOfT) {
        String result = readCache(context, key);
        if (result != null) {
            try {
                T t = gson.fromJson(result, typeOfT);
                return t;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
