package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.dbutils.x;
import com.jallalor.mds.sdk.feedback.BaseDiagnoseLog;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.IFeedbackView;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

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
 * Job 5, a problem report: its attachments zipped and put on OSS (bucket diagnostic-log, the OSS
 * stand-in), then the report sent with the object's key (ims.diagnostic.problem.feedback).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ProblemFeedbackJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    private Boolean uploaded;

    @Test
    public void reportIsSentWithTheKeyOfItsZippedAttachmentsOnOss() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JbtOkHttp.getInstance().init(app);
        x.Ext.init(app);
        WorkPath.mLogPath = tmp.newFolder("LOG").getPath() + File.separator;
        WorkPath.mDiagnosisLogPath = tmp.newFolder("DiagnoseLog").getPath() + File.separator;
        SharedFileUtils prefs = SharedFileUtils.getInstance(app, "host");
        prefs.setLoginUserName("shop_manager");
        File screen = tmp.newFile("dtc.txt");
        Files.write(screen.toPath(), "P0300 misfire".getBytes(StandardCharsets.UTF_8));

        DiagnoseLogManager feedback = new DiagnoseLogManager(BaseDiagnoseLog.UPLOAD_NONE, "019021", prefs, app);
        List<String> types = feedback.getProblemTypeList("set");
        feedback.setIProblemType(types.get(1));
        feedback.setIProblemVehicle("VW");
        feedback.setIProblemVin("lsvab2180e2000001");
        feedback.setIProblemDescribe("DTC P0300 comes back after clearing");
        // the form's contact part
        feedback.setIProvince("广东省");
        feedback.setICity("深圳市");
        feedback.setIDistrict("南山区");
        feedback.setIStreet("科技园");
        feedback.setIDetaAddr("科技南路 18 号");
        feedback.setITel("13800000001");
        feedback.setListAttachment(Collections.singletonList(screen.getPath()));
        feedback.setFeedbackView(new IFeedbackView() {
            @Override public void uploadResult(boolean success) { uploaded = success; }
            @Override public void uploadFinish() { }
        });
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
        assertTrue(key, key.startsWith("shop_manager/") && key.contains("/ProblemFeedBack/" + types.get(1) + "/"));
        File object = new File(app.getFilesDir(), "oss/diagnostic-log/" + key);
        try (ZipFile zip = new ZipFile(object)) {
            assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("dtc.txt")));
        }
        // the local zip is removed once it is on OSS
        assertFalse(new File(WorkPath.mLogPath + "TMP", object.getName()).exists());
    }
}
