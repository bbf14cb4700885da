/*
 * Static get and put helpers over one private SharedPreferences file, fetched on each call through
 * the context held by UIUtils. Writes use apply, so reads see a new value at once while the disk
 * write happens in the background.
 */
package com.jallalor.mds.sdk.maintaincase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** sp 的工具类 */
public class SpUtils {

    public static final String CONFIG_FILE_NAME = "maintainCaseConfig";

    /**
     * The file is looked up on every call, so UIUtils must already hold a context before any
     * helper runs.
     */
    private static SharedPreferences getSp() {
        return UIUtils.getInstance().getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 设置boolean值 */
    public static void putBoolean(String key, boolean b) {
        getSp().edit().putBoolean(key, b).apply();
    }

    /** 获取sp中的boolean值 */
    public static boolean getBoolean(String key, boolean defValue) {
        // Each getter returns defValue when the key is absent; reading a key that was stored with
        // another type throws ClassCastException.
        return getSp().getBoolean(key, defValue);
    }

    /** 设置String值 */
    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /** 获取String值 */
    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /** 设置int的值 */
    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    /** 获取int的值 */
    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    /** 设置long值 */
    public static void  putLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    /** 获取long值 */
    public static long  getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }
}
