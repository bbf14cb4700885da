/*
 * Stand-in for the maker's cn.qqtheme.framework.utils.JBTSharedPreference, written from the app's
 * callers: named string and int values of the app profile, kept in SharedPreferences.
 */
package cn.qqtheme.framework.utils;

import android.content.SharedPreferences;

public class JBTSharedPreference {
    private static final String FILE = "jbt_app_profile";

    private static SharedPreferences prefs() {
        return AppPreferences.get(FILE);
    }

    /** The stored value, or "" when none is stored. */
    public static String getCustomAppProfile(String key) {
        return prefs().getString(key, "");
    }

    public static void addCustomAppProfile(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getCustomAppIntProfile(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void addCustomAppIntProfile(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
