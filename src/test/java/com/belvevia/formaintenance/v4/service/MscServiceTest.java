package com.belvevia.formaintenance.v4.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvevia.formaintenance.personal.Backend;
import com.google.gson.JsonObject;
import com.jallalor.msc.MscManager;
import com.jallalor.msc.database.DatabaseHelper;
import com.jallalor.msc.pojo.JpushOrderMsg;
import com.jallalor.msc.pojo.MsgSetInfo;
import com.jallalor.msc.util.JPSharedFileUtils;
import com.jallalor.msc.util.MscEvenTag;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.jpush.android.api.JPushInterface;

/**
 * Voice broadcast of pushed biddings: a user who accepts voice messages logs in, which starts
 * the voice service; a bidding pushed to the JPush receiver is kept for it; the service asks the
 * server whether the bidding is still open (ims.bid.bidding.state), speaks it only then, and counts
 * the play in the stored record.
 */
@RunWith(RobolectricTestRunner.class)
public class MscServiceTest {

    /** A user who accepts voice messages, as the message settings' voice switch stores it. */
    @Rule
    public final Backend.Session backend = new Backend.Session().beforeSignIn(() -> {
        // what MscInitProvider does at the process start (Robolectric creates no manifest providers)
        MscManager.Builder.initial(RuntimeEnvironment.getApplication());
        MsgSetInfo info = JPSharedFileUtils.getMessageInfo();
        info.setAcceptVoiceMessage("1");
        JPSharedFileUtils.setMessageInfo(info);
        EventBus.getDefault().removeStickyEvent(MscEvenTag.class);
    });
    private ServiceController<MscService> controller;

    /** The app's login (LoginFunction) has started the voice service for such a user. */
    @Before
    public void setUp() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MscService.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildService(MscService.class, started).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
        EventBus.getDefault().removeStickyEvent(MscEvenTag.class);
    }

    /**
     * Stores a pushed bidding, runs one polling step of the service (what its one-second timer
     * calls) and lets the request and the speech finish; the play must be counted once. The
     * service listens for the end of speech as onStartCommand makes it do; the timer itself is not
     * started, so no earlier test's timer plays along.
     */
    private void pushAndPlayOnce(String biddingNumber, String alert) throws InterruptedException {
        // the push arrives at the app's JPush receiver, which keeps it for the voice service
        JsonObject order = new JsonObject();
        order.addProperty("biddingNumber", biddingNumber);
        JsonObject extra = new JsonObject();
        extra.addProperty("msgType", 1);
        extra.add("orderMsg", order);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()).putExtra(JPushInterface.EXTRA_ALERT, alert));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(alert, DatabaseHelper.queryJpushMessageRecord().getAlert());
        MscService service = controller.get();
        EventBus.getDefault().register(service);
        service.playContent();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JpushOrderMsg record = DatabaseHelper.queryJpushMessageRecord();
            assertNotNull(record);
            if (record.getPlayedTimes() > 0) {
                assertEquals(1, record.getPlayedTimes());
                assertTrue(record.getStopTime() > 0);
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the bidding " + biddingNumber + " was never played");
    }

    @Test
    public void anOpenPushedBiddingIsSpokenAndCounted() throws Exception {
        pushAndPlayOnce("BD202612130001", "新的维修竞价单");

        MscEvenTag spoken = EventBus.getDefault().getStickyEvent(MscEvenTag.class);
        assertNotNull(spoken);
        assertEquals(MscEvenTag.SPEECH_END, spoken.getTag());
    }

    /** A new process in which the system recreates the sticky service, with no start call. */
    @Test
    public void aServiceTheSystemRecreatesSpeaksToo() throws Exception {
        controller.destroy();
        MscServiceManager.isServiceRunning = false;
        controller = Robolectric.buildService(MscService.class).create();
        pushAndPlayOnce("BD202612130002", "新的保养竞价单");
    }

    @Test
    public void aBiddingTheServerNoLongerOffersIsCountedWithoutSpeaking() throws Exception {
        pushAndPlayOnce("BD-GONE", "已结束的竞价单");

        assertNull(EventBus.getDefault().getStickyEvent(MscEvenTag.class));
    }
}
