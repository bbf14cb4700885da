/*
 * Stand-in for the maker's cn.qqtheme.framework.utils.JBTSharedFileUtils, written from the app's
 * callers: the logged-in user's guid, kept in SharedPreferences.
 */
package cn.qqtheme.framework.utils;

public class JBTSharedFileUtils {
    private static final String FILE = "jbt_shared_file";
    private static final String KEY_GUID = "guid";

    /** The stored guid, or "" when none is stored. */
    public static String getGuid() {
        return AppPreferences.get(FILE).getString(KEY_GUID, "");
    }

    public static void setGuid(String guid) {
        AppPreferences.get(FILE).edit().putString(KEY_GUID, guid).apply();
    }
}
