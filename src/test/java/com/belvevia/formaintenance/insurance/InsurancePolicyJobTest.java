/*
 * Drives the policy screen of one order from an empty submit, through a picked file and a typed
 * link, to the stored policy and its PDF reader. The file goes in through the file picker's
 * activity result. The test then checks the server store for the uploaded and typed URLs. Once the
 * screen has reloaded the policy, opening the commercial document must download it to external
 * storage byte for byte.
 */
package com.belvevia.formaintenance.insurance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.module.insurance.InsturancePolicyFragment;
import com.belvevia.formaintenance.module.insurance.PDFReadActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.belvevia.formaintenance.personal.Backend.top;
import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The policy of an insurance order ("上传保单" on the order): nothing entered is refused; a PDF
 * picked through the file picker is uploaded (ims.carInsurance.business.uploadFile) and stored with
 * a typed link as the order's policy (ims.bid.insurance.uploadPolicy); the screen then shows the
 * stored policy (ims.bid.insurance.getPolicy) and opens a document in PDFReadActivity, which
 * downloads it from the stand-in and shows its local copy.
 */
@RunWith(RobolectricTestRunner.class)
public class InsurancePolicyJobTest {
    /**
     * The order whose policy is edited. Its stored request is looked up below under
     * IR202612120002.
     */
    private static final String ORDER = "GO202612120006";
    private static final String TRAFFIC = "http://insurer.example/policy/traffic.pdf";

    @Rule
    public final Backend.Session session = new Backend.Session();

    /**
     * Runs as a single test because every step depends on the state left by the step before it.
     */
    @Test
    public void aPickedPdfAndALinkAreStoredAndShown() throws Exception {
        InsturancePolicyFragment policy = new InsturancePolicyFragment();
        policy.setActionCode(true, ORDER);
        LightActivity host = Backend.openLight(policy);
        View page = policy.requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btSubmit).getVisibility());
        page.findViewById(R.id.btSubmit).performClick();
        // With neither a file nor a link, submitting only shows this toast.
        assertEquals("请选择保单文件或填写保单网络链接", ShadowToast.getTextOfLatestToast());

        // A small file that begins with a PDF header. Its length and bytes are later compared with
        // the downloaded copy.
        File pdf = new File(host.getFilesDir(), "commercial.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 commercial policy".getBytes(StandardCharsets.US_ASCII));
        }
        page.findViewById(R.id.ivCommercialPolicyPick).performClick();
        // The pick button starts an activity for a result. Replying with result_file_path stands
        // for the user choosing the file, and the screen then shows that path.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", pdf.getAbsolutePath()));
        assertEquals(pdf.getAbsolutePath(), ((TextView) page.findViewById(R.id.tvCommercialPoliyVal)).getText().toString());
        ((EditText) page.findViewById(R.id.etTrafficPolicyLink)).setText(TRAFFIC);
        page.findViewById(R.id.btSubmit).performClick();

        // The policy is saved asynchronously, so the test waits until the order's request record
        // carries _policy.
        waitFor(() -> session.server.store().find("insuranceRequests", "orderNumber", "IR202612120002").has("_policy"));
        JsonObject stored = session.server.store().find("insuranceRequests", "orderNumber", "IR202612120002").getAsJsonObject("_policy");
        String served = stored.get("commercialMonadUrl").getAsString();
        // The picked file was uploaded, so its stored URL is one the server serves under /files/.
        // The link is stored as typed.
        assertTrue(served, served.contains("/files/"));
        assertEquals(TRAFFIC, stored.get("trafficMonadUrl").getAsString());

        // back in view mode, the stored policy is read again and its documents open
        waitFor(() -> page.findViewById(R.id.cv1).getVisibility() == View.VISIBLE
                && served.equals(policy.getInsurancePolicy() == null ? null : policy.getInsurancePolicy().getCommercialMonadUrl()));
        // The reader copies the download to external storage, so permissions and a mounted state
        // are needed before the document is opened.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.findViewById(R.id.ivCommercialPolicy).performClick();
        PDFReadActivity reader = top(host, PDFReadActivity.class);
        assertEquals("电子保单", ((TextView) reader.requireView().findViewById(R.id.tv_title)).getText().toString());
        // the served PDF is downloaded, copied to external storage's "电子保单" and shown from there
        File copies = new File(Environment.getExternalStorageDirectory(), "电子保单");
        // The download finishes asynchronously. Matching length first avoids comparing a partly
        // written copy.
        waitFor(() -> copies.listFiles().length == 1 && copies.listFiles()[0].length() == pdf.length());
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(copies.listFiles()[0].toPath()));
        assertEquals(1, ((ViewGroup) reader.requireView().findViewById(R.id.mSuperFileView)).getChildCount()); // the notice: no PdfRenderer here
    }
}
