/*
 * Drives DiagnoseLogManager through two uploads, then inspects what the backend rule recorded: the
 * stored list sdkDiagnosticReports and the object files under the app's files folder at
 * oss/diagnostic-log. The @Before step points the WorkPath log folders into temporary folders and
 * puts a login name in the host prefs; that name opens every object key. The first test fills in a
 * problem form and starts the upload by hand. The second writes a diagnosis log and an operation
 * log, then triggers their upload by reporting a lost VCI link.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.BaseDiagnoseLog;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.IFeedbackView;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;

import org.junit.Before;
import org.junit.ClassRule;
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
import java.util.List;
import java.util.zip.ZipFile;

/**
 * A problem report and a diagnosis log: their files put on OSS (bucket diagnostic-log, the
 * OSS stand-in), then reported with the object's key (ims.diagnostic.problem.feedback,
 * ims.diagnostic.log.upload).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ProblemFeedbackJobTest {

    /**
     * Lives for the whole class rather than for each test, so the diagnosis log folder keeps one
     * location across all tests.
     */
    @ClassRule
    public static TemporaryFolder classTmp = new TemporaryFolder();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    /**
     * Null until uploadResult fires; the first test's wait depends on that.
     */
    private Boolean uploaded;
    private Application app;
    private SharedFileUtils prefs;

    @Before
    public void host() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WorkPath.mLogPath = tmp.newFolder("LOG").getPath() + File.separator;
        // DiagnoseLogDbUtils keeps its database where it first opened it: one folder for the class
        File logFolder = new File(classTmp.getRoot(), "DiagnoseLog");
        logFolder.mkdirs();
        WorkPath.mDiagnosisLogPath = logFolder.getPath() + File.separator;
        WorkPath.mDiagOperaLogPath = tmp.newFolder("DiagOperaLog").getPath() + File.separator;
        prefs = SharedFileUtils.getInstance(app, "host");
        // The login name shop_manager is expected as the first segment of each uploaded object's
        // key.
        prefs.setLoginUserName("shop_manager");
    }

    @Test
    public void reportIsSentWithTheKeyOfItsZippedAttachmentsOnOss() throws Exception {
        File screen = tmp.newFile("dtc.txt");
        Files.write(screen.toPath(), "P0300 misfire".getBytes(StandardCharsets.UTF_8));

        DiagnoseLogManager feedback = new DiagnoseLogManager(BaseDiagnoseLog.UPLOAD_NONE, "019021", prefs, app);
        // The entry at index 1 of this list is chosen; the stored report is expected to carry type
        // "1", and its key is expected to contain that entry's text.
        List<String> types = feedback.getProblemTypeList("set");
        feedback.setIProblemType(types.get(1));
        feedback.setIProblemVehicle("VW");
        // The VIN is given in lower case; the stored report is expected to hold it upper-cased.
        feedback.setIProblemVin("lsvab2180e2000001");
        feedback.setIProblemDescribe("DTC P0300 comes back after clearing");
        // the form's contact part
        feedback.setIProvince("广东省");
        feedback.setICity("深圳市");
        feedback.setIDistrict("南山区");
        feedback.setIStreet("科技园");
        feedback.setIDetaAddr("科技南路 18 号");
        feedback.setITel("13800000001");
        // The attachment is zipped before upload; the test later finds dtc.txt inside the uploaded
        // object.
        feedback.setListAttachment(Collections.singletonList(screen.getPath()));
        feedback.setFeedbackView(new IFeedbackView() {
            @Override public void uploadResult(boolean success) { uploaded = success; }
            @Override public void uploadFinish() { }
        });
        // The result comes back on uploadResult, so the test waits until uploaded is set before
        // reading the backend.
        feedback.UploadTypeManualStart();
        Wait.until(() -> uploaded != null);

        assertTrue(uploaded);
        JsonArray reports = backend.server.store().list("sdkDiagnosticReports");
        assertEquals(1, reports.size());
        JsonObject report = reports.get(0).getAsJsonObject();
        assertEquals("ims.diagnostic.problem.feedback", report.get("method").getAsString());
        assertEquals("LSVAB2180E2000001", report.get("vin").getAsString());
        assertEquals("1", report.get("type").getAsString());
        String key = report.get("files").getAsString();
        // The key is expected to hold the user name, a ProblemFeedBack folder and the chosen type
        // text; the key is also the failure message, so a wrong key shows in the output.
        assertTrue(key, key.startsWith("shop_manager/") && key.contains("/ProblemFeedBack/" + types.get(1) + "/"));
        // Uploaded objects are kept as files under the app's files folder at oss/<bucket>/<key>,
        // which lets the test open the upload as a zip.
        File object = new File(app.getFilesDir(), "oss/diagnostic-log/" + key);
        try (ZipFile zip = new ZipFile(object)) {
            assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("dtc.txt")));
        }
        // the local zip is removed once it is on OSS
        assertFalse(new File(WorkPath.mLogPath + "TMP", object.getName()).exists());
    }

    /** A diagnosis log: kept while the VCI is connected, put on OSS and reported once the link is lost. */
    @Test
    public void diagnosisLogIsUploadedOnceTheVciLinkIsLost() throws Exception {
        // The login user is saved as JSON with the same user name, which is expected at the start
        // of the log's object key.
        prefs.saveLoginUser("{\"username\":\"shop_manager\"}");
        DiagnoseLogManager logs = new DiagnoseLogManager(BaseDiagnoseLog.UPLOAD_NONE, "019021", prefs, app);
        logs.setVehicle("VW");
        logs.setIVCISn("986000000002");
        // The vehicle and the VCI serial are set first; the serial is expected back as the
        // report's sn field.
        logs.setDiagLogInfoFinish();
        LogSaveUtils.getInstance().saveDiagLog("7E0 02 01 0C");
        File log = new File(LogSaveUtils.getInstance().getNameFileLog());
        assertTrue(log.isFile());
        LogSaveUtils.getInstance().saveDiagOperaLog("", "VW/Engine/Read DTC");
        File operaLog = new File(LogSaveUtils.getInstance().getNameFileOperaLog());
        assertTrue(new String(Files.readAllBytes(operaLog.toPath()), StandardCharsets.UTF_8).contains("VW/Engine/Read DTC"));

        // A change to Wi-Fi alone uploads nothing; no report exists until the link is lost.
        logs.onNetChange(BaseDiagnoseLog.NETWORK_WIFI);
        assertEquals(0, backend.server.store().list("sdkDiagnosticReports").size());
        logs.setConnectStatus(BaseDiagnoseLog.BLUETOOTH_CONNECT_FAILED);
        // The upload counts as done only when exactly one report is stored and the local log file
        // is gone, so the wait checks both.
        Wait.until(() -> backend.server.store().list("sdkDiagnosticReports").size() == 1 && !log.exists());

        JsonObject report = backend.server.store().list("sdkDiagnosticReports").get(0).getAsJsonObject();
        assertEquals("ims.diagnostic.log.upload", report.get("method").getAsString());
        assertEquals("986000000002", report.get("sn").getAsString());
        String key = report.get("files").getAsString();
        // The key ends with the local log file's own name.
        assertTrue(key, key.startsWith("shop_manager/") && key.endsWith("/" + log.getName()));
        assertTrue(new File(app.getFilesDir(), "oss/diagnostic-log/" + key).isFile());
    }
}
