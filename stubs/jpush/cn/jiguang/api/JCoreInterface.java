/*
 * Stand-in for JCore's cn.jiguang.api.JCoreInterface (JPush/JCore is not served and is
 * native-backed). There is no JCore device registration here, so a report gets only its type
 * and the local time in seconds.
 */
package cn.jiguang.api;

import org.json.JSONException;
import org.json.JSONObject;

public class JCoreInterface {

    public static void fillBaseReport(JSONObject report, String type) throws JSONException {
        report.put("type", type);
        report.put("itime", System.currentTimeMillis() / 1000);
    }
}
