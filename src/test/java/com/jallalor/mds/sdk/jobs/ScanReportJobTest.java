/*
 * Uploads a minimal ScanResult through UploadReportPresenter, then reads the stored report back
 * from the backend rule by its report number. Results come as Handler messages on the main looper:
 * success carries an RspDiagnoseUpload and failure sets a flag. The wait ends on either, so a
 * failure shows as a null upload rather than a hang.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.presenter.UploadReportPresenter;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUpload;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Committing the scan result: the report goes to the platform and gets its number. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ScanReportJobTest {

    @Rule
    public Backend backend = new Backend();

    private RspDiagnoseUpload uploaded;
    private boolean failed;

    @Test
    public void scanResultIsCommittedAndNumbered() throws Exception {
        VinUtils.init(RuntimeEnvironment.getApplication());
        ScanResult result = new ScanResult();
        result.setVinCode("LSVAB4180F2100001");
        result.setVehicleNum("30001");
        // An empty activation list is given; the scan result only needs the VIN and vehicle number
        // for this upload.
        result.setActivateInfoList(new ArrayList<>());

        new UploadReportPresenter(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == UploadReportPresenter.UPLOAD_REPORT_SUCCESS) {
                uploaded = (RspDiagnoseUpload) msg.obj;
            } else if (msg.what == UploadReportPresenter.UPLOAD_REPORT_FAILURE) {
                failed = true;
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        })).uploadReport(result);
        Wait.until(() -> uploaded != null || failed);

        assertNotNull(uploaded);
        JsonObject stored = backend.server.store().find("sdkReports", "reportSn", uploaded.getReportSn());
        // the report is sent encrypted (AesInterceptor), never as the plain scan result
        String info = stored.get("info").getAsString();
        assertFalse(info.isEmpty());
        // The VIN must not appear anywhere in the stored info, so the stored info cannot be the
        // plain scan result.
        assertEquals(-1, info.indexOf("LSVAB4180F2100001"));
        // and arrives as its Base64 was sent: no '+' read back as a space
        assertEquals(0, java.util.Base64.getDecoder().decode(info).length % 16);
    }
}
