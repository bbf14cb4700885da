/*
 * Settles a waiting order by typing its check code, following the app's screens from the home tab
 * to 结单成功. Robolectric records started activities instead of launching them, so the test builds
 * each one from its recorded intent: first OrderDoneActivity, then the scanner it starts for a
 * result, whose cancelled result returns control to the typed-code field. A matching code finishes
 * OrderDoneActivity and opens the confirm screen in a new host, and the test then checks the
 * server store and the reloaded list. withText, shared with the refund test, finds a visible view
 * by its exact text.
 */
package com.belvevia.formaintenance.orders;

import com.belvevia.formaintenance.personal.Backend;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.main.order.knotorder.KnotSuccessFragment;
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KnotCodeScannerActivity;
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment;
import com.belvevia.formaintenance.v4.common.OrderDoneActivity;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settle an order with the customer's check code: from the home tab's 待服务订单, the waiting
 * order's "结单" button opens the scanner, its menu switches to typing the code, the code finds the
 * order, and confirming settles it (order state 40) and ends on 结单成功, whose 完成 closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettleWithCheckCodeJobTest {
    /**
     * Each test gets its own server through this rule; the asserts read the order's orderState
     * back from its store.
     */
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void typedCheckCodeSettlesTheOrder() {
        // Camera permission is granted before the flow reaches the scanner, which is built with
        // setup() below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IndexFragment index = new IndexFragment();
        WhiteContainerActivity listHost = Backend.open(index);
        index.requireView().findViewById(R.id.tvWaitServiceOrder).performClick();
        CommonOrderControllerFragment list = Backend.top(listHost, CommonOrderControllerFragment.class);
        // The waiting list holds the one order GO202612100002.
        Backend.waitFor(() -> list.adapter.getCount() == 1);

        withText(listHost.getWindow().getDecorView(), "结单").performClick();
        // 结单 starts OrderDoneActivity; the recorded intent carries the order into the activity
        // built from it.
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderDoneActivity orderDone = Robolectric.buildActivity(OrderDoneActivity.class, done).setup().get();

        // the scanner opens first; its menu switches to typing the code
        ShadowActivity.IntentForResult scan = shadowOf(orderDone).getNextStartedActivityForResult();
        // The scanner is built from the intent OrderDoneActivity started for a result, so its menu
        // can be clicked.
        KnotCodeScannerActivity scanner = Robolectric.buildActivity(KnotCodeScannerActivity.class, scan.intent).setup().get();
        shadowOf(scanner).clickMenuItem(R.id.menu_item_knot_code_input);
        // A cancelled result returns control to OrderDoneActivity, now on the typed-code field
        // etKnotCode.
        shadowOf(orderDone).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);

        ((EditText) orderDone.findViewById(R.id.etKnotCode)).setText("718293");
        orderDone.findViewById(R.id.btKnotConfirm).performClick();
        // A code that finds the order finishes OrderDoneActivity and opens the confirm screen in a
        // new host.
        Backend.waitFor(orderDone::isFinishing);

        WhiteContainerActivity confirm = Backend.nextHost();
        // The details fragment is kept so the test can later see it removed from the host.
        Fragment details = (Fragment) confirm.getTopFragment();
        confirm.findViewById(R.id.btKnot).performClick();
        // The server stores a settled order as orderState "40".
        Backend.waitFor(() -> "40".equals(standIn.server.store()
                .find("orders", "orderNum", "GO202612100002").get("orderState").getAsString()));

        // the confirm screen gives way to 结单成功; the waiting list reloads without the order
        KnotSuccessFragment success = Backend.top(confirm, KnotSuccessFragment.class);
        // Both must hold: the details fragment gone and 结单成功 visible.
        Backend.waitFor(() -> !details.isAdded() && withText(success.requireView(), "结单成功") != null);
        assertEquals("订单号：GO202612100002", ((TextView) success.requireView().findViewById(R.id.tvKnotOrderNum)).getText().toString());
        // The waiting list reloads without the settled order.
        Backend.waitFor(() -> list.adapter.getCount() == 0);
        // 完成 closes the screen, back to the list
        success.requireView().findViewById(R.id.btKnotDone).performClick();
        // 完成 finishes the confirm host at once, without waiting.
        assertTrue(confirm.isFinishing());
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        // Matches only a visible TextView, buttons included, whose text equals the given one
        // exactly; contentEquals compares it as characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        // Children are searched depth-first in order, so the first match in that order wins when
        // several views show the same text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means nothing visible shows the text yet, which callers use as a waitFor condition
        // or to check that something is gone.
        return null;
    }
}
