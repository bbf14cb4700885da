/*
 * Drives the refund request through the app under Robolectric against the session's test server,
 * whose order store the asserts read back. Both tests open the home tab in a host, reach the
 * maintenance refund list through maintenanceRefunds and then open the one pending request through
 * openRequest. The helpers must run in that order: openRequest needs the list to show exactly one
 * row, which only holds on the 全部 or 退款中 tab. The order GO202612120007 is the only one with a
 * refund, so every count below is 0 or 1.
 */
package com.belvevia.formaintenance.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.bid.order.IOrder;
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment;
import com.belvevia.formaintenance.v4.common.refund.RefundHomeFragment;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.belvevia.formaintenance.v4.repair.RepairScreens;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;

/**
 * Refund request, from the home tab's 退款/售后: the refund list's tabs list the orders with a
 * refund in the state they name; a row's "退款处理" opens the request (退款中). Agreeing refunds it
 * (已退款 lists it); refusing needs a reason, and once sent the request reads as refused and can
 * be changed, an unticked change keeping it refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundJobTest {
    /**
     * Each test gets its own server through this rule, so one test's agree or refusal does not
     * leak into the other.
     */
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void aRefundIsAgreedFromItsRow() {
        WhiteContainerActivity host = Backend.open(new IndexFragment());
        CommonOrderControllerFragment list = maintenanceRefunds(host);
        tab(list, 2);
        // 已退款 starts empty, so the count of 1 on the same tab at the end shows that agreeing moved
        // the order there.
        Backend.waitFor(() -> list.adapter.getCount() == 0);

        // 退款中 holds the one pending request that openRequest needs.
        tab(list, 1);
        RefundHomeFragment refund = openRequest(host, list);
        refund.requireView().findViewById(R.id.tvRefundAgree).performClick();
        // Agreeing asks for confirmation in a dialog; withText walks that dialog's view tree for
        // its visible "确定" button.
        SettleWithCheckCodeJobTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Backend.waitFor(() -> "已退款".contentEquals(((TextView) refund.requireView().findViewById(R.id.tvRefundState)).getText()));
        // The server stores an agreed refund as refundState "2"; the refusal test checks "3" for a
        // refused one.
        assertEquals("2", standIn.server.store().find("orders", "orderNum", "GO202612120007").get("refundState").getAsString());

        // Back returns to the list, still on 退款中, which no longer holds the refunded order, hence
        // the count of 0.
        host.onBackPressed();
        Backend.waitFor(() -> list.adapter.getCount() == 0);
        tab(list, 2);
        Backend.waitFor(() -> list.adapter.getCount() == 1);
        assertEquals("GO202612120007", ((IOrder) list.adapter.getItem(0)).getOrderNum());
    }

    @Test
    public void refusingARefundNeedsAReasonAndIsStored() {
        WhiteContainerActivity host = Backend.open(new IndexFragment());
        RefundHomeFragment home = openRequest(host, maintenanceRefunds(host));

        // Refusing opens a reason form; its edtContent field appears only after this tap, so the
        // test waits for it.
        host.findViewById(R.id.tvRefundRefuse).performClick();
        Backend.waitFor(() -> host.findViewById(R.id.edtContent) != null);
        // Confirming with an empty reason only toasts; nothing is sent and the form stays open for
        // the next step.
        host.findViewById(R.id.tvConfirm).performClick();
        assertEquals("描述内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) host.findViewById(R.id.edtContent)).setText("配件已下单，无法退款");
        Backend.pause(600); // the confirm button takes one tap per half second
        host.findViewById(R.id.tvConfirm).performClick();
        TextView state = home.requireView().findViewById(R.id.tvRefundState);
        Backend.waitFor(() -> "拒绝退款".contentEquals(state.getText()));
        // Once the refusal is stored, the change button shows and the result line carries the
        // reason after the 处理结果： prefix.
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.tvRefundChange).getVisibility());
        assertEquals("处理结果：配件已下单，无法退款", ((TextView) home.requireView().findViewById(R.id.tvRefundResult)).getText().toString());

        // "修改退款处理" without the agree tick keeps the refusal, with the new reason
        home.requireView().findViewById(R.id.tvRefundChange).performClick();
        // The change dialog is ready once its title text is visible somewhere under the host's
        // window.
        Backend.waitFor(() -> SettleWithCheckCodeJobTest.withText(host.getWindow().getDecorView(), "修改退款处理") != null);
        ((EditText) host.findViewById(R.id.edtContent)).setText("配件已到店");
        host.findViewById(R.id.tvConfirm).performClick();
        TextView result = home.requireView().findViewById(R.id.tvRefundResult);
        Backend.waitFor(() -> "处理结果：配件已到店".contentEquals(result.getText()));
        assertEquals("拒绝退款", state.getText().toString());
        // The store still holds "3" after the change, matching the 拒绝退款 label kept on screen.
        assertEquals("3", standIn.server.store().find("orders", "orderNum", "GO202612120007").get("refundState").getAsString());
    }

    /** 退款/售后 on the home tab, switched to its 保养订单 (the refund list opens on the repair orders). */
    private static CommonOrderControllerFragment maintenanceRefunds(WhiteContainerActivity host) {
        ((IndexFragment) host.getTopFragment()).requireView().findViewById(R.id.tvRefundOrder).performClick();
        // The tap on 退款/售后 puts the refund list on top of the host.
        CommonOrderControllerFragment list = Backend.top(host, CommonOrderControllerFragment.class);
        EasyRecyclerView rows = list.requireView().findViewById(R.id.recycler);
        // Waiting for the empty view lets the first load finish before the module changes, so the
        // later count of 1 cannot come from the repair list.
        Backend.waitFor(() -> rows.getEmptyView().getVisibility() == View.VISIBLE); // no repair order has a refund
        list.requireView().findViewById(R.id.spinner).performClick();
        // The module spinner shows a popup window; Robolectric records the latest one, and its
        // content is the list of modules.
        ListView modules = (ListView) ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication()))
                .getLatestPopupWindow().getContentView();
        // Position and id are both POS_ORDER_MAINTAIN, which selects the maintenance orders in the
        // popup's list.
        modules.performItemClick(null, CommonOrderControllerFragment.POS_ORDER_MAINTAIN, CommonOrderControllerFragment.POS_ORDER_MAINTAIN);
        // 全部 lists the one maintenance order with a refund, not the maintenance order without
        Backend.waitFor(() -> list.adapter.getCount() == 1
                && "GO202612120007".equals(((IOrder) list.adapter.getItem(0)).getOrderNum()));
        // The list comes back on its 全部 tab with the single refund row loaded.
        return list;
    }

    /** Taps the list's state tab (全部, 退款中, 已退款). */
    private static void tab(CommonOrderControllerFragment list, int position) {
        ((ViewGroup) list.requireView().findViewById(R.id.tabLayout)).getChildAt(position).performClick();
    }

    /** The request of the list's only row (退款中), opened from its one button "退款处理". */
    private static RefundHomeFragment openRequest(WhiteContainerActivity host, CommonOrderControllerFragment list) {
        // Precondition for the rest of the helper: exactly one row, so row 0 is the refund order.
        Backend.waitFor(() -> list.adapter.getCount() == 1);
        // The row is taken from the RecyclerView inside the EasyRecyclerView.
        View row = RepairScreens.row(((EasyRecyclerView) list.requireView().findViewById(R.id.recycler)).getRecyclerView(), 0);
        // bt3 is hidden, so the row offers a single action, the one clicked next.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.bt3).getVisibility());
        RepairScreens.clickButton(row, "退款处理");
        RefundHomeFragment refund = Backend.top(host, RefundHomeFragment.class);
        // Every test starts from a pending request, labelled 退款中.
        Backend.waitFor(() -> "退款中".contentEquals(((TextView) refund.requireView().findViewById(R.id.tvRefundState)).getText()));
        return refund;
    }
}
