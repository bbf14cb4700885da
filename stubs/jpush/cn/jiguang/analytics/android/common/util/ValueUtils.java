/*
 * Stand-in for JAnalytics' internal cn.jiguang.analytics.android.common.util.ValueUtils (the SDK
 * is not served), needed by the vendored Session.
 */
package cn.jiguang.analytics.android.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValueUtils {

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isEmpty(JSONObject object) {
        return object == null || object.length() == 0;
    }
}
