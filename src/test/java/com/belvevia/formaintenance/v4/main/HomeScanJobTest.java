/*
 * Robolectric tests of the home tab's scan entry. Tapping it starts the zxing CaptureActivity for
 * a result, and the test feeds a code back as its "result" extra through the host's shadow. A code
 * stored as an order's checkCode leads to KnotCodeOrderDetailsFragment, and any other code leads
 * to RQCoderResultActivity showing the raw code. The second test calls the result screen's launch
 * directly.
 */
package com.belvevia.formaintenance.v4.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity;
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.google.zxing.activity.CaptureActivity;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's scan: a scanned check code is looked up (ims.bid.order.grab.check) and its
 * order opens for settling; a code that finds no order is shown as it was read.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScanJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void aScannedCodeOpensItsOrderAndAnUnknownOneIsShown() {
        // Granting the camera permission first lets the scan tap reach the scanner start that
        // scan() expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IndexFragment index = new IndexFragment();
        WhiteContainerActivity host = Backend.open(index);

        // The expected title is read from the stored order with check code 552901, so the
        // assertion follows whatever the store holds.
        String title = session.server.store().find("orders", "checkCode", "552901").get("title").getAsString();
        scan(index, host, "552901");
        KnotCodeOrderDetailsFragment order = Backend.top(host, KnotCodeOrderDetailsFragment.class);
        assertEquals(title, ((TextView) order.requireView().findViewById(R.id.tvTitle)).getText().toString());

        // pop removes the order details, putting the home tab back on top before the second scan.
        host.pop();
        scan(index, host, "000000");
        RQCoderResultActivity unknown = Backend.top(host, RQCoderResultActivity.class);
        assertEquals("000000", ((TextView) unknown.requireView().findViewById(R.id.tvRQResult)).getText().toString());
    }

    @Test
    public void theResultScreensLaunchShowsTheCodeInAContainer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RQCoderResultActivity.Companion.launch(from, "000000");
        // launch opens a new container host; nextHost takes it so that Backend.top can find the
        // result screen inside.
        RQCoderResultActivity shown = Backend.top(Backend.nextHost(), RQCoderResultActivity.class);
        assertEquals("000000", ((TextView) shown.requireView().findViewById(R.id.tvRQResult)).getText().toString());
    }

    /** Taps the scan entry; the scanner reads the code and returns it to the home tab. */
    private static void scan(IndexFragment index, WhiteContainerActivity host, String code) {
        index.requireView().findViewById(R.id.tvScan).performClick();
        // This takes the request the tap made, and the assertion checks that it targets
        // CaptureActivity.
        ShadowActivity.IntentForResult scanner = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // RESULT_OK with the code under "result" is delivered to the host, as the scanner would
        // return it.
        shadowOf(host).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }
}
