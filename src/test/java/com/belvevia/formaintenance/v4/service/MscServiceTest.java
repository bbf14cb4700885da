package com.belvevia.formaintenance.v4.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jallalor.msc.MscManager;
import com.jallalor.msc.database.DatabaseHelper;
import com.jallalor.msc.pojo.JpushOrderMsg;
import com.jallalor.msc.pojo.MsgSetInfo;
import com.jallalor.msc.util.JPSharedFileUtils;
import com.jallalor.msc.util.MscEvenTag;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.qqtheme.framework.utils.JBTSharedFileUtils;
import standin.server.StandInServer;

/**
 * Voice broadcast of pushed biddings: the service asks the server whether the bidding is still
 * open (ims.bid.bidding.state), speaks it only then, and counts the play in the stored record.
 */
@RunWith(RobolectricTestRunner.class)
public class MscServiceTest {

    private StandInServer server;
    private ServiceController<MscService> controller;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.useAsHttpProxy();
        Application app = RuntimeEnvironment.getApplication();
        MscManager.Builder.initial(app);
        MsgSetInfo info = JPSharedFileUtils.getMessageInfo();
        info.setAcceptVoiceMessage("1");
        JPSharedFileUtils.setMessageInfo(info);
        JPSharedFileUtils.setLoginState(true);
        JBTSharedFileUtils.setGuid("guid-of-a-logged-in-user");
        EventBus.getDefault().removeStickyEvent(MscEvenTag.class);
        MscServiceManager.isServiceRunning = true;
        controller = Robolectric.buildService(MscService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
        EventBus.getDefault().removeStickyEvent(MscEvenTag.class);
        server.stop();
    }

    /**
     * Stores a pushed bidding, runs one polling step of the service (what its one-second timer
     * calls) and lets the request and the speech finish; the play must be counted once. The
     * service listens for the end of speech as onStartCommand makes it do; the timer itself is not
     * started, so no earlier test's timer plays along.
     */
    private void pushAndPlayOnce(String biddingNumber, String alert) throws InterruptedException {
        DatabaseHelper.saveJpushMessageRecord(new JpushOrderMsg(biddingNumber, alert, 2));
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

    @Test
    public void aBiddingTheServerNoLongerOffersIsCountedWithoutSpeaking() throws Exception {
        pushAndPlayOnce("BD-GONE", "已结束的竞价单");

        assertNull(EventBus.getDefault().getStickyEvent(MscEvenTag.class));
    }
}
