package com.belvevia.formaintenance.message;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.message.MessageCenterFragment;
import com.belvevia.formaintenance.module.message.MessageFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.belvevia.formaintenance.v4.repair.orderdetails.RepairOrderDetailsFragment;
import com.google.gson.JsonElement;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.arch.ui.widget.CenterToolBar;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J07 the message center (from the home tab, in a host of its own): one page per message type; a
 * repair message opens that order's details; "mark all read" asks first and then marks every
 * message read on the server; back closes the message center's host and leaves the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();
    private WhiteContainerActivity home;
    private WhiteContainerActivity host;
    private MessageCenterFragment center;

    @Before
    public void setUp() {
        IndexFragment index = new IndexFragment();
        home = Backend.open(index);
        index.requireView().findViewById(R.id.tvMessageCenter).performClick();
        host = Backend.nextHost();
        center = top(host, MessageCenterFragment.class);
    }

    @Test
    public void aRepairMessageOpensItsOrderAndMarkAllReadClearsEveryMessage() {
        assertEquals(5, center.getFragments().size());
        MessageFragment orders = center.getFragments().get(0);
        waitFor(() -> orders.adapter != null && orders.adapter.getCount() == 2);
        RecyclerView list = orders.requireView().<EasyRecyclerView>findViewById(R.id.recycler).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        top(host, RepairOrderDetailsFragment.class);

        CenterToolBar toolBar = center.requireView().findViewById(R.id.toolBar);
        toolBar.getMenu().performIdentifierAction(R.id.menu_item_message_clear, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tvReSignIn).performClick();
        waitFor(() -> "消息已清空".equals(ShadowToast.getTextOfLatestToast()));
        for (JsonElement m : session.server.store().list("messages")) {
            assertEquals("1", m.getAsJsonObject().get("readState").getAsString());
        }

        center.pop(); // the toolbar's back arrow
        assertTrue(host.isFinishing());
        assertFalse(home.isFinishing());
        assertSame(IndexFragment.class, home.getTopFragment().getClass());
    }
}
