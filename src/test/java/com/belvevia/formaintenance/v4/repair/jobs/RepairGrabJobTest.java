/*
 * Checks grabbing a fixed-price bidding from the waiting list. The test picks the bidding by its
 * number, not by its row, opens the grab screen from that row's button and waits until the screen
 * shows both the single item and the fixed total. Then it submits and checks two results: the "my
 * grabs" list that replaces the screen, and the offer stored under the bidding number.
 */
package com.belvevia.formaintenance.v4.repair.jobs;

import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.repair.RepairScreens;
import com.belvevia.formaintenance.v4.bid.order.IOrder;
import com.belvevia.formaintenance.v4.repair.bidding.RepairFixedBiddingFragment;
import com.belvevia.formaintenance.v4.repair.grab.RepairGrabFragment;
import com.belvevia.formaintenance.v4.repair.waitbid.RepairFixedWaitBidFragment;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.clickButton;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.row;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertEquals;

/**
 * The fixed-price biddings are listed; "立即抢单" opens the grab screen with the customer's
 * items and the fixed price; submitting stores the grab at that price and lists it under my grabs.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairGrabJobTest {
    /**
     * Each test gets its own session and server store, so the grab stored here starts from the
     * same biddings every time.
     */
    @Rule
    public final Backend.Session shop = new Backend.Session();

    @Test
    public void aFixedPriceOrderIsGrabbedAtItsPrice() {
        RepairFixedWaitBidFragment waitBid = new RepairFixedWaitBidFragment();
        WhiteContainerActivity screen = Backend.open(waitBid);
        // Other fixed-price biddings may be listed as well, so only a non-empty list is awaited
        // and the row is found by number below.
        waitFor(() -> waitBid.adapter.getCount() > 0);
        // The position stays -1 if no listed bidding has the number; if several match, the last
        // one wins.
        int position = -1;
        for (int i = 0; i < waitBid.adapter.getCount(); i++) {
            if ("BD202612130002".equals(((IOrder) waitBid.adapter.getItem(i)).getBiddingNumber())) {
                position = i;
            }
        }
        clickButton(row(((EasyRecyclerView) waitBid.requireView().findViewById(R.id.recycler)).getRecyclerView(), position), "立即抢单");

        RepairGrabFragment grab = top(screen, RepairGrabFragment.class);
        TextView total = grab.requireView().findViewById(R.id.tvTotalPrice);
        // The grab screen shows the customer's one item, and the fixed price 600 is formatted as
        // "¥600.00". Both must be present before submitting.
        waitFor(() -> grab.adapter.getCount() == 1 && "¥600.00".equals(total.getText().toString()));
        // btNext stores the grab and replaces the grab screen with the shop's fixed-price
        // biddings.
        grab.requireView().findViewById(R.id.btNext).performClick();

        RepairFixedBiddingFragment mine = top(screen, RepairFixedBiddingFragment.class);
        waitFor(() -> mine.adapter.getCount() > 0);
        // The new grab is expected as the first row of that list.
        assertEquals("BD202612130002", ((IOrder) mine.adapter.getItem(0)).getBiddingNumber());
        JsonObject offer = shop.server.store().find("offers", "orderNumber", "BD202612130002");
        // The stored price is "600" with no decimals, unlike the "¥600.00" the screen showed.
        assertEquals("600", offer.get("price").getAsString());
        assertEquals("前刹车片", offer.getAsJsonArray("_items").get(0).getAsJsonObject()
                .getAsJsonArray("materials").get(0).getAsJsonObject().get("material").getAsString());
    }
}
