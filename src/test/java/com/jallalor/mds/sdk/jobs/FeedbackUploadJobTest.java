/*
 * Uploads one saved data file through LogUpLoadUtils, using the login stored in SharedFileUtils,
 * and checks that its bytes land in the FTP folder. The Backend rule provides the server whose
 * store holds the sdkFtp account. FtpStandIn is started on a temporary root with that account's
 * user and password. The upload reports through IFeedbackResult, which sets outcome, and the test
 * waits on that. The FTP server must be running before upLoadProblemInfo is called and stay open
 * until the file has been read back.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.ConfigProblemFeedback;
import com.jallalor.mds.sdk.feedback.IFeedbackResult;
import com.jallalor.mds.sdk.feedback.utils.LogUpLoadUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import standin.server.FtpStandIn;

/**
 * Uploads: a saved data file goes to the FTP account the feedback server hands out (serviceno
 * 501), here a stand-in FTP server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class FeedbackUploadJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Supplies the feedback server, whose store holds the FTP account handed to the upload.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Null until the upload reports; it holds "done" on success, or the result and message
     * otherwise.
     */
    private String outcome;

    @Test
    public void savedFileIsUploadedToTheFtpFolderOfItsSession() throws Exception {
        SharedFileUtils prefs = SharedFileUtils.getInstance(RuntimeEnvironment.getApplication(), "host");
        LoginUser user = new LoginUser();
        user.setUsername("shop_manager");
        user.setPassword("Passw0rd!");
        // The login is stored as JSON in the "host" preferences, where LogUpLoadUtils, built on
        // these preferences, can read it.
        prefs.saveLoginUser(GsonUtils.toJsonStr(user));
        // Its file name is kept as the remote file name.
        File saved = tmp.newFile("20261214_103000.txt");
        byte[] content = "RPM 750\nECT 88\n".getBytes(StandardCharsets.UTF_8);
        Files.write(saved.toPath(), content);

        // The FTP server is set up with the same credentials that the backend hands out, so the
        // upload can log in.
        JsonObject account = backend.server.store().obj("sdkFtp");
        File ftpRoot = tmp.newFolder("ftp");
        // The remote folder sits under /var/ftp, so that base must exist before anything is
        // uploaded.
        new File(ftpRoot, "var/ftp").mkdirs();
        // try-with-resources keeps the server running until the bytes have been checked, then
        // shuts it down.
        try (FtpStandIn ftp = new FtpStandIn(ftpRoot, account.get("user").getAsString(), account.get("password").getAsString())) {
            // Sends one file under the data-save upload service number, into the remote subfolder
            // MDS/DataSave/.
            new LogUpLoadUtils(prefs).upLoadProblemInfo(ConfigProblemFeedback.problem_feedback_success,
                    ConfigProblemFeedback.SERVICENO_DATASAVE_UPLOAD, Collections.singletonList(saved.getPath()),
                    "MDS/DataSave/", new IFeedbackResult() {
                        @Override public void resultCallFunction(int upType) { outcome = "done"; }
                        // The failure path records the result and message, so the equality check
                        // below shows why the upload failed.
                        @Override public void resultCallFunctionInfo(RESULT result, String msg, int upType) { outcome = result + " " + msg; }
                        @Override public int getUpType() { return 1; }
                    });
            Wait.until(() -> outcome != null);

            assertEquals("done", outcome);
            // The remote path is /var/ftp, then the given subfolder, then the local file name; the
            // bytes must match what was written.
            assertArrayEquals(content, Files.readAllBytes(ftp.file("/var/ftp/MDS/DataSave/20261214_103000.txt").toPath()));
        }
    }
}
