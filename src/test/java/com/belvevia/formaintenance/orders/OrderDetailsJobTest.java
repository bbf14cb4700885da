/*
 * Opens order details in several ways and confirms that each screen shows what the store holds for
 * that order. The per-business test opens the list filtered to one business at a time, taps its
 * first row and expects that business's details class. Other tests enter through the wallet's
 * web-page bridge, delete a cancelled order from its details, add an insurance coverage item to
 * the store before opening, and open an order number the store lacks. The public static shows is
 * the visibility-aware text search these tests rely on, and other tests can reach it too.
 */
package com.belvevia.formaintenance.orders;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.module.insurance.InsuranceOrderDetailActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.constant.ServiceModule;
import com.belvevia.formaintenance.v4.bid.order.IOrder;
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment;
import com.belvevia.formaintenance.v4.maintain.order.MaintainQuoteOrderDetailsFragment;
import com.belvevia.formaintenance.v4.maintain.order.MaintainSellOrderDetailActivity;
import com.belvevia.formaintenance.v4.personal.AssetsFragment;
import com.belvevia.formaintenance.v4.repair.orderdetails.RepairOrderDetailsFragment;
import com.belvevia.formaintenance.v4.spraypaint.order.SpraypaintSellOrderDetailActivity;
import com.belvevia.formaintenance.v4.wash.order.WashSellOrderDetailActivity;
import com.belvevia.formaintenance.v4.web.WebViewFragment;
import com.belvevia.formaintenance.widget.JbtRefreshWebView;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order details: in order management, each business's first order opens its own details
 * screen from the list item, showing the stored order (ims.bid.order.grab.details); the wallet
 * (Mine → 虚拟金币) opens the account page for the signed-in guid, and a maintenance shop order
 * opens from its cash-out entry; a cancelled order reads as
 * invalid and offers only 删除, which removes it; an order the server no longer has reads as deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsJobTest {
    /**
     * Each test gets a fresh store; orders are looked up by orderNum, and one test changes a
     * stored order before opening it.
     */
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void eachBusinessOpensItsDetailsFromTheListItem() {
        // Each row pairs a list type constant with the details class expected on top after the
        // first row is tapped; because the entries are Object, the loop casts them.
        Object[][] businesses = {
                {CommonOrderControllerFragment.POS_ORDER_REPAIR, RepairOrderDetailsFragment.class},
                {CommonOrderControllerFragment.POST_ORDER_INSURANCE, InsuranceOrderDetailActivity.class},
                {CommonOrderControllerFragment.POS_ORDER_MAINTAIN, MaintainQuoteOrderDetailsFragment.class},
                {CommonOrderControllerFragment.POS_ORDER_WASH, WashSellOrderDetailActivity.class},
                {CommonOrderControllerFragment.POS_ORDER_SPRAYPAIN, SpraypaintSellOrderDetailActivity.class},
        };
        for (Object[] business : businesses) {
            // A new list and host are built for each business, so no state carries over between
            // iterations.
            CommonOrderControllerFragment list = new CommonOrderControllerFragment();
            list.switchOrderType((Integer) business[0]);
            WhiteContainerActivity host = Backend.open(list);
            Backend.waitFor(() -> list.adapter.getCount() > 0);
            RecyclerView rows = ((EasyRecyclerView) list.requireView().findViewById(R.id.recycler)).getRecyclerView();
            // A view holder at position 0 exists only after layout, so the test waits for it
            // before clicking its item view.
            Backend.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();

            @SuppressWarnings("unchecked")
            Fragment details = Backend.top(host, (Class<? extends Fragment>) business[1]);
            // The order number comes from the list's own item and the vehicle name from the stored
            // order, so the check links the list, the store and the details screen.
            String orderNum = ((IOrder) list.adapter.getItem(0)).getOrderNum();
            JsonObject stored = standIn.server.store().find("orders", "orderNum", orderNum);
            String vehicle = stored.getAsJsonObject("vehicleInfo").get("vehicleName").getAsString();
            Backend.waitFor(() -> shows(details.getView(), orderNum) && shows(details.getView(), vehicle));
            // Closes this host before the next iteration opens another one.
            host.finish();
        }
    }

    @Test
    public void aMaintenanceShopOrderOpensFromTheWalletsCashOutEntry() {
        AssetsFragment wallet = new AssetsFragment();
        WhiteContainerActivity host = Backend.open(wallet);
        WebView web = wallet.requireView().<JbtRefreshWebView>findViewById(R.id.refreshWebView).getWebView();
        String page = "https://personal.shop.example/account?guid=" + AppProperty.Companion.getGuid();
        // The account page URL is built from the signed-in guid, and the test waits until the web
        // view has loaded exactly that URL.
        Backend.waitFor(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        ((WebViewFragment.AppClientImp) shadowOf(web).getJavascriptInterface("AppClient"))
                .cashOutOrderInfo("GO202612110003", ServiceModule.MaintainSell.getValue());

        // The test calls cashOutOrderInfo on the "AppClient" JavaScript interface, as the page's
        // script would, and expects the maintenance shop order's details on top.
        MaintainSellOrderDetailActivity details = Backend.top(host, MaintainSellOrderDetailActivity.class);
        JsonObject stored = standIn.server.store().find("orders", "orderNum", "GO202612110003");
        String vehicle = stored.getAsJsonObject("vehicleInfo").get("vehicleName").getAsString();
        Backend.waitFor(() -> shows(details.getView(), "GO202612110003") && shows(details.getView(), vehicle));
    }

    @Test
    public void aCancelledOrderReadsAsInvalidAndIsDeletedFromItsDetails() {
        CommonOrderControllerFragment list = new CommonOrderControllerFragment();
        WhiteContainerActivity host = Backend.open(list);
        // With no type switched, the list shows its default set, which holds three orders here.
        Backend.waitFor(() -> list.adapter.getCount() == 3);
        RecyclerView rows = ((EasyRecyclerView) list.requireView().findViewById(R.id.recycler)).getRecyclerView();
        // Scrolling to position 2 creates that row's view holder so it can be clicked.
        rows.scrollToPosition(2);
        Backend.waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();

        RepairOrderDetailsFragment details = Backend.top(host, RepairOrderDetailsFragment.class);
        TextView state = details.requireView().findViewById(R.id.tvOrderState);
        Backend.waitFor(() -> "订单已失效".contentEquals(state.getText()));
        assertEquals("删除", ((TextView) details.requireView().findViewById(R.id.bt4)).getText().toString());
        // A cancelled order keeps 删除 on bt4 and hides bt3, leaving deletion as the one action.
        assertEquals(View.INVISIBLE, details.requireView().findViewById(R.id.bt3).getVisibility());
        details.requireView().findViewById(R.id.bt4).performClick();
        // The delete goes through a confirmation dialog; its 确定 button is found by text in the
        // dialog's window.
        SettleWithCheckCodeJobTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Backend.waitFor(() -> "订单删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, the store no longer has GO202612090008.
        assertNull(standIn.server.store().find("orders", "orderNum", "GO202612090008"));
        // The list reloads and drops from three orders to two.
        Backend.waitFor(() -> list.adapter.getCount() == 2);
    }

    @Test
    public void anInsuranceOrderListsItsAdditionalCoverage() {
        // A type 4 coverage item is added to the stored order's _detail.itemList before the screen
        // opens; the screen shows it as name(price), so 不计免赔 with price 300 becomes 不计免赔(300).
        JsonObject coverage = new JsonObject();
        coverage.addProperty("type", 4);
        coverage.addProperty("insuranceItem", "不计免赔");
        coverage.addProperty("price", "300");
        standIn.server.store().find("orders", "orderNum", "GO202612120006").getAsJsonObject("_detail")
                .getAsJsonArray("itemList").add(coverage);
        InsuranceOrderDetailActivity details = new InsuranceOrderDetailActivity();
        details.setOrderNumber("GO202612120006");
        Backend.open(details);
        Backend.waitFor(() -> shows(details.getView(), "不计免赔(300)"));
    }

    @Test
    public void anOrderTheServerNoLongerHasReadsAsDeleted() {
        // GO000000000000 is not in the store, and null is passed as the second argument.
        RepairOrderDetailsFragment details = RepairOrderDetailsFragment.Companion.create("GO000000000000", (String) null);
        Backend.open(details);
        Backend.waitFor(() -> shows(details.getView(), "订单已删除"));
    }

    /** Whether a visible TextView under root contains the text. */
    public static boolean shows(View root, String text) {
        // An invisible view is rejected at its root, so nothing beneath it counts even if its own
        // visibility is VISIBLE.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is on contains, so text inside a longer label counts; for example,
        // "GO202612110003" matches a label such as "订单号：GO202612110003".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        // Searches depth-first through the children and returns at the first match; a view that is
        // neither a matching TextView nor a ViewGroup returns false.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
