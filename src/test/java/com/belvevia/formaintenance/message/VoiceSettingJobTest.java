/*
 * Opens the message center, goes to its settings page through the toolbar menu and drives the
 * voice switch. Each change is checked in up to three places: the value kept on the device through
 * JPSharedFileUtils, the service-start intent that Robolectric records, and the stored server
 * settings. The switch is turned on and then off within one test, with the main looper advanced
 * after each change.
 */
package com.belvevia.formaintenance.message;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.message.MessageCenterFragment;
import com.belvevia.formaintenance.module.message.setting.MessageCenterSettingFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.service.MscService;
import com.belvevia.formaintenance.widget.IosSwitch;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.arch.ui.widget.CenterToolBar;
import com.jallalor.msc.util.JPSharedFileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.belvevia.formaintenance.personal.Backend.top;
import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification settings, the voice switch (message center → settings): it shows the voice
 * choice kept on the device (none yet: off); turning it on keeps "1" for the voice service and
 * starts it; turning it off is sent to the server and kept as "0".
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingJobTest {
    /**
     * Gives each test a fresh backend store; the audioState field of "messageSettings" is read
     * from it.
     */
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void theVoiceSwitchIsKeptSentAndStartsTheBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // The audio and storage permissions are granted before any screen opens, so permission
        // checks made by the voice path pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WhiteContainerActivity host = Backend.open(new MessageCenterFragment());
        MessageCenterFragment center = top(host, MessageCenterFragment.class);
        CenterToolBar toolBar = center.requireView().findViewById(R.id.toolBar);
        // Triggers the settings menu item as a tap would, and the settings fragment is pushed onto
        // the same host.
        toolBar.getMenu().performIdentifierAction(R.id.menu_item_message_setting, 0);
        MessageCenterSettingFragment settings = top(host, MessageCenterSettingFragment.class);
        IosSwitch voice = settings.requireView().findViewById(R.id.switchMsc);
        // getCurrenSetting stays null until the settings load, and the switch state is only
        // checked after that.
        waitFor(() -> settings.getCurrenSetting() != null);
        assertFalse(voice.isChecked());

        voice.setChecked(true);
        // Moves the main looper's clock forward one second, so main-thread work posted by the
        // switch, including delayed work, runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", JPSharedFileUtils.getMessageInfo().getAcceptVoiceMessage());
        // The next started service must be MscService, which shows that turning the switch on
        // launched it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MscService.class.getName(), started.getComponent().getClassName());

        voice.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Turning the switch off is checked both on the server (audioState "0") and in the
        // device-kept value.
        waitFor(() -> "0".equals(session.server.store().obj("messageSettings").get("audioState").getAsString()));
        assertEquals("0", JPSharedFileUtils.getMessageInfo().getAcceptVoiceMessage());
    }
}
