package com.jallalor.msc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallalor.msc.util.MscEvenTag;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MscManagerTest {

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        MscManager.Builder.initial(RuntimeEnvironment.getApplication());
    }

    @Test
    public void speakingReportsTheEndOnceSpeechFinishes() {
        MscManager.Builder.speak("您有新的报单");
        assertEquals(1, MscManager.init);
        assertNull(EventBus.getDefault().getStickyEvent(MscEvenTag.class));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MscEvenTag.SPEECH_END, EventBus.getDefault().getStickyEvent(MscEvenTag.class).getTag());
    }

    @Test
    public void textThatCannotBeSpokenReportsTheEndAtOnce() {
        MscManager.Builder.speak("");
        assertEquals(MscEvenTag.SPEECH_END, EventBus.getDefault().getStickyEvent(MscEvenTag.class).getTag());
    }
}
