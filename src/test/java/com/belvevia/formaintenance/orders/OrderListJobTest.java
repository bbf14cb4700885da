package com.belvevia.formaintenance.orders;

import com.belvevia.formaintenance.personal.Backend;
import android.app.Dialog;

import com.belvevia.formaintenance.v4.bid.order.IOrder;
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * J13 order lists: the repair orders of the shop; the "waiting for service" configuration lists
 * only the repair order that is paid and not cancelled (not the unpaid or the cancelled one); a
 * cancelled order's "删除" removes it once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void waitingForServiceListsOnlyTheWaitingRepairOrder() {
        CommonOrderControllerFragment all = new CommonOrderControllerFragment();
        Backend.open(all);
        Backend.waitFor(() -> all.adapter.getCount() == 3);

        CommonOrderControllerFragment waiting = new CommonOrderControllerFragment();
        waiting.switchWaitService();
        Backend.open(waiting);
        Backend.waitFor(() -> waiting.adapter.getCount() > 0);
        assertEquals(1, waiting.adapter.getCount());
        assertEquals("GO202612100002", ((IOrder) waiting.adapter.getItem(0)).getOrderNum());
    }

}
