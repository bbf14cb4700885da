/*
 * Stand-in for JAnalytics' internal cn.jiguang.analytics.android.session.Reportable (the SDK is
 * not served), implemented by the vendored Session.
 */
package cn.jiguang.analytics.android.session;

import org.json.JSONObject;

public interface Reportable {

    JSONObject toJson();
}
