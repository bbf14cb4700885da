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
     * Runs one polling step of the service (what its one-second timer calls) and lets the request and
     * the speech finish. The service listens for the end of speech as onStartCommand makes it do;
     * the timer itself is not started, so no earlier test's timer plays along.
     */
    private JpushOrderMsg playOnce(String biddingNumber) throws InterruptedException {
        MscService service = controller.get();
        EventBus.getDefault().register(service);
        service.playContent();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JpushOrderMsg record = DatabaseHelper.queryJpushMessageRecord();
            if (record == null || record.getPlayedTimes() > 0) {
                return record;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the bidding " + biddingNumber + " was never played");
    }

    @Test
    public void anOpenPushedBiddingIsSpokenAndCounted() throws Exception {
        DatabaseHelper.saveJpushMessageRecord(new JpushOrderMsg("BD202612130001", "新的维修竞价单", 2));

        JpushOrderMsg record = playOnce("BD202612130001");

        assertNotNull(record);
        assertEquals(1, record.getPlayedTimes());
        assertTrue(record.getStopTime() > 0);
        MscEvenTag spoken = EventBus.getDefault().getStickyEvent(MscEvenTag.class);
        assertNotNull(spoken);
        assertEquals(MscEvenTag.SPEECH_END, spoken.getTag());
    }

    @Test
    public void aBiddingTheServerNoLongerOffersIsCountedWithoutSpeaking() throws Exception {
        DatabaseHelper.saveJpushMessageRecord(new JpushOrderMsg("BD-GONE", "已结束的竞价单", 2));

        JpushOrderMsg record = playOnce("BD-GONE");

        assertNotNull(record);
        assertEquals(1, record.getPlayedTimes());
        assertNull(EventBus.getDefault().getStickyEvent(MscEvenTag.class));
    }
}
