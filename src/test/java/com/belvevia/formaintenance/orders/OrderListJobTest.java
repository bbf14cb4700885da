package com.belvevia.formaintenance.orders;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.main.order.FinishOrderActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.bid.order.IOrder;
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Order lists, from the home tab: each list is titled after its entry, order management and
 * the refund list with their state tabs; order management lists the shop's repair orders, and its
 * 待服务 tab only the repair order that is paid and not cancelled (not the unpaid or the cancelled
 * one), as does the 待服务订单 list. The finished-orders screen shows a service kind picked again
 * from its spinner in place of the one shown.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void eachListIsTitledAndWaitingForServiceListsOnlyTheWaitingRepairOrder() {
        Object[][] lists = {
                {R.id.tvOrderManage, "订单管理", View.VISIBLE},
                {R.id.tvWaitServiceOrder, "待服务订单", View.GONE},
                {R.id.tvWaitStatementOrder, "待结算订单", View.GONE},
                {R.id.tvDoneOrder, "已完成订单", View.GONE},
                {R.id.tvCompleteOrder, "已完工订单", View.GONE},
                {R.id.tvRefundOrder, "退款订单", View.VISIBLE},
        };
        IndexFragment index = new IndexFragment();
        WhiteContainerActivity host = Backend.open(index);
        for (Object[] entry : lists) {
            index.requireView().findViewById((Integer) entry[0]).performClick();
            OrderFragment list = Backend.top(host, OrderFragment.class);
            assertNotNull((String) entry[1], SettleWithCheckCodeJobTest.withText(list.requireView().findViewById(R.id.toolBar), (String) entry[1]));
            assertEquals(entry[2], list.requireView().findViewById(R.id.tabLayout).getVisibility());
            if (entry[1].equals("待服务订单")) {
                Backend.waitFor(() -> list.adapter.getCount() > 0);
                assertEquals(1, list.adapter.getCount());
                assertEquals("GO202612100002", ((IOrder) list.adapter.getItem(0)).getOrderNum());
            }
            host.pop();
            ShadowLooper.idleMainLooper();
        }

        index.requireView().findViewById(R.id.tvOrderManage).performClick();
        OrderFragment all = Backend.top(host, OrderFragment.class);
        Backend.waitFor(() -> all.adapter.getCount() == 3);
        ((ViewGroup) all.requireView().findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        Backend.waitFor(() -> all.adapter.getCount() == 1);
        assertEquals("GO202612100002", ((IOrder) all.adapter.getItem(0)).getOrderNum());
    }

    @Test
    public void finishedOrdersShowAServiceKindPickedAgain() {
        FinishOrderActivity page = new FinishOrderActivity();
        Backend.open(page);
        Backend.waitFor(() -> page.getFragmentMap().get(0) != null && page.getFragmentMap().get(0).isAdded());
        View spinner = page.requireView().findViewById(R.id.spinner);
        for (int position : new int[]{1, 0}) {
            spinner.performClick();
            ListView kinds = (ListView) ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication()))
                    .getLatestPopupWindow().getContentView();
            kinds.performItemClick(null, position, position);
            ShadowLooper.idleMainLooper();
        }

        // the repair orders, shown first, are shown again in place of the maintenance orders
        Fragment repair = page.getFragmentMap().get(0);
        Fragment maintain = page.getFragmentMap().get(1);
        assertTrue(repair.isAdded() && maintain.isAdded());
        assertFalse(repair.isHidden());
        assertTrue(maintain.isHidden());
        assertEquals(repair, page.getCurrentShowFragment());
    }
}
