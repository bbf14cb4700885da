package com.belvevia.formaintenance.message;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.message.setting.MessageCenterSettingFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.service.MscService;
import com.belvevia.formaintenance.widget.IosSwitch;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.msc.util.JPSharedFileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J08 notification settings, the voice switch (message center → settings): the switch shows the
 * server's audio state; turning it off and on again is sent to the server, kept on the device for
 * the push receiver, and turning it on starts the voice broadcast service.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void theVoiceSwitchIsSentKeptAndStartsTheBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WhiteContainerActivity host = Backend.open(new MessageCenterSettingFragment());
        MessageCenterSettingFragment settings = top(host, MessageCenterSettingFragment.class);
        IosSwitch voice = settings.requireView().findViewById(R.id.switchMsc);
        waitFor(() -> settings.getCurrenSetting() != null);
        assertTrue(voice.isChecked());

        voice.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "0".equals(audioState()));
        assertEquals("0", JPSharedFileUtils.getMessageInfo().getAcceptVoiceMessage());

        voice.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "1".equals(audioState()));
        assertEquals("1", JPSharedFileUtils.getMessageInfo().getAcceptVoiceMessage());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MscService.class.getName(), started.getComponent().getClassName());
    }

    private String audioState() {
        return session.server.store().obj("messageSettings").get("audioState").getAsString();
    }
}
