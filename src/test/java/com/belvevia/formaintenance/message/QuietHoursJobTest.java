/*
 * Opens the quiet-hours page in a container activity of its own and compares it with the
 * "messageSettings" record in the backend session. The page takes its settings from a view model
 * it shares with the activity, so the test loads that view model itself before anything can show.
 * It then checks the shown range, the refusal to pick a time while quiet hours are off, and that
 * switching them on writes the whole record.
 */
package com.belvevia.formaintenance.message;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.widget.Switch;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.message.setting.MessageCenterSettingViewModel;
import com.belvevia.formaintenance.module.message.setting.disturbmode.DisturbModeFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quiet hours: the page shows the stored quiet-hours state and time range; the time can't be
 * picked while quiet hours are off; switching them on is sent to the server with the whole
 * settings record.
 */
@RunWith(RobolectricTestRunner.class)
public class QuietHoursJobTest {
    /**
     * Each test gets a fresh store, and the stored settings object is read directly to see what
     * the app sent.
     */
    @Rule
    public final Backend.Session backend = new Backend.Session();

    @Test
    public void quietHoursSwitchOnIsStoredAndTheTimeNeedsItOn() {
        DisturbModeFragment page = new DisturbModeFragment();
        // Starting through the application records an intent; buildActivity on that intent,
        // followed by setup(), creates the host and takes it through its lifecycle so the page
        // gets a view.
        WhiteContainerActivity.Companion.start(page, RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(WhiteContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The settings page above it loads the settings into the shared view model.
        ViewModelProviders.of(host).get(MessageCenterSettingViewModel.class).getMessageSetting();

        TextView time = page.requireView().findViewById(R.id.tvDisturbModeTime);
        Switch quiet = page.requireView().findViewById(R.id.switchDisturbMode);
        // The time range appears only after the view model's settings arrive, so the test waits
        // before checking the switch.
        waitFor(() -> "22:00-08:00".equals(time.getText().toString()));
        assertFalse(quiet.isChecked());

        // With the switch off, tapping the time row raises a toast instead of letting a time be
        // picked.
        page.requireView().findViewById(R.id.rlDisturbModeTime).performClick();
        assertEquals("请先打开勿扰模式", ShadowToast.getTextOfLatestToast());

        quiet.setChecked(true);
        // The test waits for disturbMode to read "1"; sectionTime and orderMsg are then checked to
        // be unchanged, which shows that the whole record went to the server along with the
        // switch.
        JsonObject stored = backend.server.store().obj("messageSettings");
        waitFor(() -> "1".equals(stored.get("disturbMode").getAsString()));
        assertEquals("22:00-08:00", stored.get("sectionTime").getAsString());
        assertEquals("1", stored.get("orderMsg").getAsString());
    }
}
