/*
 * Signs in as front_chen, who is invited to store B1001, and joins it from the stores list through
 * a scanned invite. The footer click starts the scanner, which is built from that intent and given
 * an encrypted invite link as its result. The join page then loads the store from the server.
 * After its company, rank and star level are checked, confirming returns to the list and
 * front_chen's user row has state "1".
 */
package com.belvevia.formaintenance.store;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.URLConfig;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.util.EncryptionMode;
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreComeInFragment;
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreListManagerFragment;
import com.belvevia.formaintenance.v4.personal.employee.ScanBusinessActivity;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * My stores, joining one (as 陈前台, invited to B1001 and not yet joined): from my stores'
 * "join" footer the scanner reads the store's invite QR; the invited store's page shows the store
 * the server names, with its company, its star level's whole part and its rank worked out from
 * the shop level, and confirming it joins the store.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinStoreJobTest {
    /**
     * Signs in as the invited user rather than the default one.
     */
    @Rule
    public final Backend.Session session = new Backend.Session("front_chen", "Front789!");

    @Test
    public void joiningTheStoreOfAScannedInvite() {
        // Camera and storage permissions are granted up front so the scanner can be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GoldStoreListManagerFragment stores = new GoldStoreListManagerFragment();
        WhiteContainerActivity host = Backend.open(stores);
        RecyclerView list = stores.requireView().findViewById(R.id.rvEmployee);
        waitFor(() -> list.getAdapter().getItemCount() == 2); // B1001 and the "join a store" footer
        // Laying out makes child 1 the footer; its first child carries the click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();

        // The scanner is built from the intent the footer click recorded, since a started activity
        // is only recorded, not created.
        ScanBusinessActivity scanner = Robolectric.buildActivity(ScanBusinessActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // what the camera reads from B1001's invite QR (WeChatSDK.inviteLink)
        scanner.returnResult(URLConfig.HOST_SHARE + "fansclub/invite?code="
                + new EncryptionMode().encryptData("businessid=B1001&username=front_chen"));

        // Returning the scan result opens the join page on the same host.
        GoldStoreComeInFragment page = Backend.top(host, GoldStoreComeInFragment.class);
        // The company name arriving marks the store as loaded.
        waitFor(() -> "深圳安驰汽车维修有限公司".equals(text(page, R.id.tvCompanyName)));
        // shop level 2 (below 20: last digit + 1) is rank 3; evaluate level "4.8" shows its whole part
        assertEquals("3", text(page, R.id.tvRankVal));
        // Rank 3 also comes with its rank name.
        assertEquals("三级亲善", text(page, R.id.tvRank));
        assertEquals("4", text(page, R.id.tvCompanyStarLevel));
        page.requireView().findViewById(R.id.tvConfirm).performClick();

        // Confirming returns to the stores list, and the server then has front_chen's state as
        // "1".
        waitFor(() -> host.getTopFragment() == stores);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the join's progress is closed
        assertEquals("1", session.server.store().find("users", "username", "front_chen").get("state").getAsString());
    }

    private static String text(GoldStoreComeInFragment page, int id) {
        return page.requireView().<TextView>findViewById(id).getText().toString();
    }
}
