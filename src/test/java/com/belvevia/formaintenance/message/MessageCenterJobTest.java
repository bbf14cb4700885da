/*
 * Walks through the message center on the app's own screens under Robolectric, and reads the
 * backend session's stored records to confirm what the app wrote. setUp opens the home tab, taps
 * its message-center entry and keeps three handles: the home activity, the separate host the tap
 * starts, and the MessageCenterFragment on top of that host. The single test then goes through the
 * list, the badges, a tap on an unread repair message, the mark-all-read dialog and the back
 * arrow, in that order, because each step relies on the state the one before it left.
 */
package com.belvevia.formaintenance.message;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.function.BooleanSupplier;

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
 * The message center (from the home tab, in a host of its own): one page per message type,
 * newest first, with the unread counts on the tabs; tapping an unread repair message marks it read
 * on the server and opens that order's details; "mark all read" asks first, then marks every
 * message read on the server and clears the counts; back closes the message center's host and
 * leaves the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {
    /**
     * JUnit wraps each test in this rule, and the test reads server-side effects through its
     * server field.
     */
    @Rule
    public final Backend.Session session = new Backend.Session();
    private WhiteContainerActivity home;
    private WhiteContainerActivity host;
    private MessageCenterFragment center;

    /**
     * Runs before each test; home and host are kept apart because the message center opens in an
     * activity of its own.
     */
    @Before
    public void setUp() {
        IndexFragment index = new IndexFragment();
        home = Backend.open(index);
        index.requireView().findViewById(R.id.tvMessageCenter).performClick();
        // The click has to come first, since nextHost picks up the activity that the click
        // started.
        host = Backend.nextHost();
        center = top(host, MessageCenterFragment.class);
    }

    @Test
    public void aRepairMessageOpensItsOrderAndMarkAllReadClearsEveryMessage() {
        // There is one page per message type, and tab 0 (orders) and tab 4 (evaluations) are the
        // indexes that badge uses below.
        assertEquals(5, center.getFragments().size());
        MessageFragment orders = center.getFragments().get(0);
        // The adapter exists only once the page has loaded, so the null check guards the count.
        waitFor(() -> orders.adapter != null && orders.adapter.getCount() == 2);
        assertEquals("MSG1", orders.adapter.getItem(0).getId()); // newest first
        // A badge of "1" while the orders page lists two messages means that exactly one of them
        // is unread.
        waitFor(() -> "1".contentEquals(badge(0).getText()) && badge(0).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(4).getText().toString());
        RecyclerView list = orders.requireView().<EasyRecyclerView>findViewById(R.id.recycler).getRecyclerView();
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would have nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // the read leaves before the order screen comes up (a frame later on a device) and hides the list
        BooleanSupplier read = () -> "1".equals(session.server.store().find("messages", "id", "MSG1").get("readState").getAsString());
        // Polls for the read flag up to 1500 times, 20 ms apart (about 30 s), before it looks up
        // the order screen; the waitFor after the lookup still fails the test if the flag never
        // turns "1".
        for (int i = 0; i < 1500 && !read.getAsBoolean(); i++) {
            Backend.pause(20);
        }
        top(host, RepairOrderDetailsFragment.class);
        waitFor(read);

        CenterToolBar toolBar = center.requireView().findViewById(R.id.toolBar);
        // Triggers the clear menu item as a tap would; a confirmation dialog appears before
        // anything is sent.
        toolBar.getMenu().performIdentifierAction(R.id.menu_item_message_clear, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Clicking tvReSignIn in the latest dialog confirms the clear, and the toast that follows
        // marks the server call as done.
        ask.findViewById(R.id.tvReSignIn).performClick();
        waitFor(() -> "消息已清空".equals(ShadowToast.getTextOfLatestToast()));
        // Every stored message now reads "1", including the ones that were never opened.
        for (JsonElement m : session.server.store().list("messages")) {
            assertEquals("1", m.getAsJsonObject().get("readState").getAsString());
        }
        assertEquals(View.GONE, badge(0).getVisibility());
        assertEquals(View.GONE, badge(4).getVisibility());

        // With nothing beneath it in its own host, popping the center finishes that host, while
        // home stays open with IndexFragment on top.
        center.pop(); // the toolbar's back arrow
        assertTrue(host.isFinishing());
        assertFalse(home.isFinishing());
        assertSame(IndexFragment.class, home.getTopFragment().getClass());
    }

    /** The unread-count badge of a message type's tab (0 orders ... 4 evaluations). */
    private TextView badge(int tab) {
        // The tab layout's first child is the strip that holds one view per tab, and child 1 of
        // each tab view is its badge; for example, badge(4) is the second child of strip child 4.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) center.requireView().findViewById(R.id.tabLayout)).getChildAt(0);
        return (TextView) ((ViewGroup) tabs.getChildAt(tab)).getChildAt(1);
    }
}
