package com.belvevia.formaintenance.personal;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.personal.AboutActivity;
import com.belvevia.formaintenance.activity.personal.SettingActivity;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J04/J05 About and the manual update check (settings → About): the version label is the app's;
 * a server version equal to it answers "up to date"; a newer one is stored and offered in the
 * update dialog, whose cancel button reads "close" when the server forces the update.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();
    private AboutActivity about;

    @Before
    public void setUp() {
        WhiteContainerActivity host = Backend.open(new SettingActivity());
        top(host, SettingActivity.class).getView().findViewById(R.id.set_Relative2).performClick();
        about = top(host, AboutActivity.class);
    }

    @Test
    public void aNewerForcedVersionIsOfferedAndTheSameOneIsNot() {
        assertEquals("V1.0.1", ((TextView) about.getView().findViewById(R.id.textView6)).getText().toString());
        about.getView().findViewById(R.id.clause_Relative4).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(updateDialog());

        JsonObject update = session.server.store().obj("update");
        update.addProperty("version", "V1.0.10");
        update.addProperty("isupdate", 2);
        update.addProperty("fileSize", 2048);
        update.addProperty("description", "修复问题\n提升速度");
        about.getView().findViewById(R.id.clause_Relative4).performClick();
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("关闭", ((TextView) dialog.findViewById(R.id.bn_update_cancle)).getText().toString());
        SharedFileUtils prefs = SharedFileUtils.getInstance(about.getContext());
        assertEquals("V1.0.10", prefs.getApkVersion());
        assertEquals(2048L, prefs.getApkSize());
    }

    private static Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.bn_update_finish) != null ? d : null;
    }
}
