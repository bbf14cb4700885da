package com.belvevia.formaintenance.orders;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.wash.WashOrderRefuseActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.orders.SettleWithCheckCodeJobTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * J16 cancel an order with a reason (ims.bid.order.grab.cancel; an empty reason is refused) and
 * J13/J14 delete a cancelled order once confirmed (ims.bid.order.grab.delete).
 */
@RunWith(RobolectricTestRunner.class)
public class CancelDeleteOrderJobTest {
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void aWaitingWashOrderIsCancelledWithItsReason() {
        CommonOrderControllerFragment list = new CommonOrderControllerFragment();
        list.switchOrderType(CommonOrderControllerFragment.POS_ORDER_WASH);
        WhiteContainerActivity host = Backend.open(list);
        Backend.waitFor(() -> list.adapter.getCount() == 1);

        withText(host.getWindow().getDecorView(), "取消订单").performClick();
        WashOrderRefuseActivity reason = Backend.top(host, WashOrderRefuseActivity.class);
        JsonObject order = standIn.server.store().find("orders", "orderNum", "GO202612110004");
        reason.requireView().findViewById(R.id.btnConfirm).performClick();
        assertEquals("请填写理由", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order.get("cancelState").getAsString());

        ((EditText) reason.requireView().findViewById(R.id.edtReason)).setText(" 车主改约 ");
        reason.requireView().findViewById(R.id.btnConfirm).performClick();
        Backend.waitFor(() -> "1".equals(order.get("cancelState").getAsString()));
        assertEquals("车主改约", order.get("reason").getAsString());
    }

    @Test
    public void aCancelledOrderIsDeletedAfterConfirming() {
        CommonOrderControllerFragment all = new CommonOrderControllerFragment();
        WhiteContainerActivity host = Backend.open(all);
        Backend.waitFor(() -> all.adapter.getCount() == 3);

        // the cancelled order is the oldest, the last row
        RecyclerView rows = ((EasyRecyclerView) all.requireView().findViewById(R.id.recycler)).getRecyclerView();
        rows.scrollToPosition(2);
        Backend.waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        withText(rows.findViewHolderForAdapterPosition(2).itemView, "删除").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        Backend.waitFor(() -> all.adapter.getCount() == 2);
        assertNull(standIn.server.store().find("orders", "orderNum", "GO202612090008"));
    }
}
