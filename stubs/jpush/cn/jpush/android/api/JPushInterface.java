/*
 * Stand-in for the JPush client SDK's cn.jpush.android.api.JPushInterface (JPush/JCore is not
 * served and is native-backed). There is no push connection here: no notification ever arrives
 * by itself, and an alias is only logged. The action and extra names are those the JPush
 * broadcasts carry, so the app's receiver and manifest use them.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setAlias(Context context, int sequence, String alias) {
        Log.d("JPushInterface", "setAlias(" + sequence + "): " + alias + " (no push connection)");
    }
}
