package com.jallalor.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.jallalor.jpush.event.JPushNotificationOpenEvent;
import com.jallalor.msc.database.DatabaseHelper;
import com.jallalor.msc.pojo.JpushOrderMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JPushReceiverTest {

    private static final String ORDER_EXTRA = "{\"msgId\":\"m1\",\"msgType\":1,\"orderMsg\":{\"biddingNumber\":\"B7\"}}";

    private void receive(String action, String extra) {
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra)
                .putExtra(JPushInterface.EXTRA_ALERT, "您有新的报单"));
    }

    @Test
    public void openedNotificationIsPostedAsStickyEvent() {
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, ORDER_EXTRA);

        JPushNotificationOpenEvent event = EventBus.getDefault().getStickyEvent(JPushNotificationOpenEvent.class);
        assertEquals(ORDER_EXTRA, event.getExtra());
        assertFalse(event.isDisposed());
    }

    @Test
    public void receivedOrderNotificationIsKeptForTheVoiceService() {
        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"msgType\":2}");
        assertNull(DatabaseHelper.queryJpushMessageRecord());

        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, ORDER_EXTRA);
        JpushOrderMsg record = DatabaseHelper.queryJpushMessageRecord();
        assertEquals("B7", record.getBiddingNumber());
        assertEquals("您有新的报单", record.getAlert());
        assertEquals(0, record.getPlayedTimes());
    }
}
