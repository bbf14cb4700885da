/*
 * Stand-in for JCore's cn.jiguang.api.BaseLogger (JPush/JCore is not served and is
 * native-backed): logs through android.util.Log under the subclass's common tag.
 */
package cn.jiguang.api;

import android.util.Log;

public abstract class BaseLogger {

    public abstract String getCommonTag();

    private String tag(String tag) {
        return getCommonTag() + tag;
    }

    public void dd(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public void ii(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public void ww(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public void ee(String tag, String msg) {
        Log.e(tag(tag), msg);
    }
}
