package com.belvevia.formaintenance.orders;

import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.wash.WashOrderActivity;
import com.belvevia.formaintenance.activity.wash.WashOrderRefuseActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI;
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.orders.SettleWithCheckCodeJobTest.withText;
import static org.junit.Assert.assertEquals;

/**
 * Cancel an order with a reason: a wash order waiting for service offers 取消订单; an empty
 * reason is refused, a given one cancels the order with it (ims.bid.order.grab.cancel) and the
 * list reads it as cancelled by the shop. The older wash order list's 拒绝接单 opens the reason
 * screen with the refuse wording.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderJobTest {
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
        Backend.waitFor(() -> "2".equals(order.get("cancelState").getAsString()));
        assertEquals("车主改约", order.get("reason").getAsString());
        // the list reloads: the order reads as cancelled by the shop and offers only 删除
        Backend.waitFor(() -> "商家已取消".equals(((IOrderListUI) list.adapter.getItem(0)).stateDesc().toString()));
        assertEquals(1, ((IOrderListUI) list.adapter.getItem(0)).actions().size());
    }

    @Test
    public void theOlderWashListsRefuseOpensTheReasonScreen() {
        WashOrderActivity orders = Robolectric.buildActivity(WashOrderActivity.class).setup().get();
        Backend.waitFor(() -> withText(orders.getWindow().getDecorView(), "拒绝接单") != null);
        withText(orders.getWindow().getDecorView(), "拒绝接单").performClick();
        WashOrderRefuseActivity reason = Backend.top(Backend.nextHost(), WashOrderRefuseActivity.class);
        assertEquals("拒接订单理由填写", ((TextView) reason.requireView().findViewById(R.id.tv_title)).getText().toString());
    }
}
