/*
 * Stand-in for JAnalytics' internal cn.jiguang.analytics.android.session.PageInfo (the SDK is not
 * served), listed by the vendored Session. Page tracking is not rebuilt: a page reports nothing.
 */
package cn.jiguang.analytics.android.session;

import org.json.JSONObject;

public class PageInfo implements Reportable {

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }
}
