package com.belvevia.formaintenance.personal;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.personal.AboutActivity;
import com.belvevia.formaintenance.activity.personal.SettingActivity;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * About and the manual update check (settings → About): the version label is the app's;
 * a server version equal to it answers "up to date"; a newer one is stored and offered in the
 * update dialog, whose cancel button reads "close" when the server forces the update; its update
 * button downloads the APK from the update's address into the app's own files folder, not the
 * shared external storage, and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();
    private static final File SDCARD = new File("/sdcard");
    private static final File SHARED_APK = new File(SDCARD, "updateqxjj/formaintenance.apk");
    private AboutActivity about;
    private boolean madeSdcard;

    @Before
    public void setUp() {
        WhiteContainerActivity host = Backend.open(new SettingActivity());
        top(host, SettingActivity.class).getView().findViewById(R.id.set_Relative2).performClick();
        about = top(host, AboutActivity.class);
    }

    @Test
    public void aNewerForcedVersionIsOfferedAndTheSameOneIsNot() throws Exception {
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

        // "立即更新" downloads the stand-in's package to the app's files folder, not to the device's
        // external storage (/sdcard on the host, made here), and hands it to the installer
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        madeSdcard = SDCARD.mkdir();
        dialog.findViewById(R.id.bn_update_finish).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.belvevia.formaintenance.fileProvider/update/formaintenance.apk", install.getData().toString());
        File apk = new File(app.getFilesDir(), "updateqxjj/formaintenance.apk");
        assertArrayEquals(session.server.store().updatePackage(), Files.readAllBytes(apk.toPath()));
        assertFalse(SHARED_APK.exists());
        assertEquals("V1.0.10", prefs.getDownLoadVersion());
        assertFalse(dialog.isShowing());
    }

    @After
    public void removeDownload() throws Exception {
        SHARED_APK.delete();
        SHARED_APK.getParentFile().delete();
        if (madeSdcard) { // with the app's cache made there
            try (Stream<Path> made = Files.walk(SDCARD.toPath())) {
                made.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    private static Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.bn_update_finish) != null ? d : null;
    }
}
