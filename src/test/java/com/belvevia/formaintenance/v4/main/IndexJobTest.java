/*
 * Checks the home tab's figures against the backend store: the unread badge, the order count after
 * choosing the whole range, and a reload set off by settling a scanned order. Expected values are
 * computed from the store rather than fixed, and each check uses waitFor because the loads are
 * asynchronous. The order of steps matters: today's load must finish before the range changes, and
 * the range must be set before settling so the reload's range can be checked.
 */
package com.belvevia.formaintenance.v4.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home dashboard: the home tab shows the shop's unread order and business messages, and the
 * time-range picker reloads the business statistics for the chosen range ("全部" counts every
 * order the backend holds); settling an order loads that range's figures again.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexJobTest {
    @Rule
    public final Backend.Session backend = new Backend.Session();

    @Test
    public void homeShowsUnreadCountAndTheStatisticsOfTheChosenRange() {
        IndexFragment index = new IndexFragment();
        WhiteContainerActivity host = Backend.open(index);

        // Counts unread messages of type 1 or 3 only; for example three unread type-1 messages,
        // one unread type-3 and one unread type-2 give "4".
        int unread = 0;
        for (JsonElement e : backend.server.store().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            int type = m.get("type").getAsInt();
            if (m.get("readState").getAsInt() == 0 && (type == 1 || type == 3)) {
                unread++;
            }
        }
        // The lambda below can only capture an effectively final value, hence the copy out of the
        // mutable counter.
        String expectedUnread = String.valueOf(unread);
        TextView badge = index.requireView().findViewById(R.id.tvUnreadCount);
        waitFor(() -> expectedUnread.equals(badge.getText().toString()));
        // today's figures have come (their progress is gone), so they can't land after the range's
        waitFor(() -> index.getProgressDialog() == null);

        index.requireView().findViewById(R.id.tvTimeSelect).performClick();
        // The picker is the fragment's current dialog; its tvAll option chooses the range that
        // counts every stored order.
        Dialog picker = index.getDialog();
        picker.findViewById(R.id.tvAll).performClick();

        // Every stored order counts for this range, so the expected text is simply the size of the
        // orders list.
        String allOrders = String.valueOf(backend.server.store().list("orders").size());
        TextView orders = index.requireView().findViewById(R.id.tvOrderCount);
        waitFor(() -> allOrders.equals(orders.getText().toString()));
        assertEquals("全部", ((TextView) index.requireView().findViewById(R.id.tvTimeSelect)).getText().toString());

        // an order settled from the home tab's scan: the figures of the chosen range load again
        backend.server.store().find("businesses", "businessId", "B1001").addProperty("_browseAmount", "343");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        index.requireView().findViewById(R.id.tvScan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", "552901"));
        // Tapping btKnot on the opened order settles it, which is what should make the home tab
        // reload.
        Backend.top(host, KnotCodeOrderDetailsFragment.class).requireView().findViewById(R.id.btKnot).performClick();
        TextView browsed = index.requireView().findViewById(R.id.tvBrowseAmount);
        waitFor(() -> "343".contentEquals(browsed.getText()));
        // The order count must still show the whole-range total, so the reload kept the range
        // chosen in the picker.
        assertEquals(allOrders, orders.getText().toString());
    }
}
