/*
 * Handles JPush broadcasts. An opened notification is posted as a sticky
 * JPushNotificationOpenEvent carrying the raw extra JSON. A received notification is parsed and,
 * if it is an order message, stored as a JpushOrderMsg together with its alert text for later
 * playback. All other actions are ignored.
 */
package com.jallalor.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.jpush.event.JPushNotificationOpenEvent;
import com.jallalor.msc.MscManager;
import com.jallalor.msc.database.DatabaseHelper;
import com.jallalor.msc.pojo.JpushOrderMsg;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送通知的接收：收到报单通知时存起来供语音播报，点开通知时发出粘性事件
 * {@link JPushNotificationOpenEvent}
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    /** 消息类型：订单信息 */
    private static final int MSG_TYPE_ORDER = 1;

    /** 一条报单在播完第一次后最多再播的次数 */
    private static final int PLAY_TIMES = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            EventBus.getDefault().postSticky(new JPushNotificationOpenEvent(extra));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            saveOrderMessage(context, extra, intent.getStringExtra(JPushInterface.EXTRA_ALERT));
        }
    }

    /**
     * Only extras with msgType 1, an orderMsg object and a non-empty biddingNumber are saved; any
     * other extra returns early, and malformed JSON is logged and dropped.
     */
    private void saveOrderMessage(Context context, String extra, String alert) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(extra);
            JSONObject orderMsg = json.optJSONObject("orderMsg");
            if (json.optInt("msgType") != MSG_TYPE_ORDER || orderMsg == null) {
                return;
            }
            String biddingNumber = orderMsg.optString("biddingNumber");
            if (TextUtils.isEmpty(biddingNumber)) {
                return;
            }
            // MscManager.Builder.initial runs before the DatabaseHelper write; PLAY_TIMES of 2
            // allows up to two repeats after the first playback.
            MscManager.Builder.initial(context);
            DatabaseHelper.saveJpushMessageRecord(new JpushOrderMsg(biddingNumber, alert, PLAY_TIMES));
        } catch (JSONException e) {
            Log.w(TAG, "bad notification extra: " + extra, e);
        }
    }
}
