/*
 * Walks the repair and maintenance bidding screens against the backend store: from the waiting-bid
 * list into a request's details, and from the toolbar's bid menu into the list of my quotes. Every
 * screen opens on the same WhiteContainerActivity and is found with top, and each asynchronous
 * load is awaited with waitFor. The quote test runs in order, details, withdraw, delete, each on
 * the first row of the same list, so every step depends on the one before leaving that row in
 * place. The helpers reach list rows through RepairScreens and confirm the app's two-option
 * dialog.
 */
package com.belvevia.formaintenance.v4.repair.jobs;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.repair.RepairScreens;
import com.belvevia.formaintenance.v4.bid.order.IOrder;
import com.belvevia.formaintenance.v4.maintain.bidding.MaintainBiddingFragment;
import com.belvevia.formaintenance.v4.maintain.quote.MaintainOfferDetailsFragment;
import com.belvevia.formaintenance.v4.maintain.waitbid.MaintainWaitBidFragment;
import com.belvevia.formaintenance.v4.repair.bidding.RepairBiddingFragment;
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairBiddingDetailsFragment;
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailsFragment;
import com.belvevia.formaintenance.v4.repair.report.DiagnosisReportFragment;
import com.belvevia.formaintenance.v4.repair.waitbid.RepairWaitBidFragment;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.clickButton;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.idle;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.row;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The customer's request behind a listed bidding (faults, photos, diagnosis report), and my
 * quotes reached through the list's "已报价": offer details, withdrawing a quote, deleting it; the
 * maintenance list lists my stored maintenance quote.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowQuotesJobTest {
    @Rule
    public final Backend.Session shop = new Backend.Session();

    /**
     * EasyRecyclerView wraps a RecyclerView; rows are read from the inner one.
     */
    private static View firstRow(EasyRecyclerView list) {
        return row(list.getRecyclerView(), 0);
    }

    /** Presses the confirm button of the app's two-option dialog. */
    private static void confirm() {
        // The dialog the last click opened is taken to be the latest one shown; its tvReSignIn
        // button is the confirm option.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvReSignIn).performClick();
        idle();
    }

    @Test
    public void theRequestShowsItsPhotosAndOpensTheDiagnosisReport() {
        RepairWaitBidFragment waitBid = new RepairWaitBidFragment();
        WhiteContainerActivity screen = Backend.open(waitBid);
        // Two requests wait in the seeded store; the first row is the one whose details are
        // checked.
        waitFor(() -> waitBid.adapter.getCount() == 2);
        firstRow(waitBid.requireView().findViewById(R.id.recycler)).performClick();

        RepairBiddingDetailsFragment details = top(screen, RepairBiddingDetailsFragment.class);
        // llContent turns visible once the details have loaded, so the texts below are read after
        // the load.
        waitFor(() -> details.requireView().findViewById(R.id.llContent).getVisibility() == View.VISIBLE);
        View page = details.requireView();
        assertEquals("冷车启动抖动，故障灯亮", ((TextView) page.findViewById(R.id.tvDesc)).getText().toString());
        // One photo in the request; tapping it must show a dialog, which is then dismissed so it
        // is not taken as the latest dialog later on.
        assertEquals(1, details.imageAdapter.getCount());
        row(((EasyRecyclerView) page.findViewById(R.id.recyclerImgs)).getRecyclerView(), 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        page.findViewById(R.id.tvReport).performClick();
        DiagnosisReportFragment report = top(screen, DiagnosisReportFragment.class);
        // The report fragment's URL is compared whole, including the report's serial.
        assertEquals("http://share.example/report/h5?sn=DG0001", report.getUrl());
    }

    @Test
    public void myQuoteIsShownWithdrawnAndDeleted() {
        RepairWaitBidFragment waitBid = new RepairWaitBidFragment();
        WhiteContainerActivity screen = Backend.open(waitBid);
        ((Toolbar) waitBid.requireView().findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_item_bid, 0);

        RepairBiddingFragment mine = top(screen, RepairBiddingFragment.class);
        waitFor(() -> mine.adapter.getCount() == 1);
        // The adapter item is kept so the withdraw step can check that this same object was
        // updated in place.
        IOrder quoted = (IOrder) mine.adapter.getItem(0);
        assertEquals("OF9001", quoted.getOfferId());
        EasyRecyclerView list = mine.requireView().findViewById(R.id.recycler);

        clickButton(firstRow(list), "报价详情");
        RepairOfferDetailsFragment offer = top(screen, RepairOfferDetailsFragment.class);
        TextView real = offer.requireView().findViewById(R.id.tvTotalReal);
        // Waits for the computed total, since the offer details load asynchronously.
        waitFor(() -> "¥450.00".equals(real.getText().toString()));
        assertEquals("共计1项", ((TextView) offer.requireView().findViewById(R.id.tvItemCount)).getText().toString());
        // Popping returns to my quotes list, so the next button is pressed on the same row.
        offer.pop();
        idle();

        clickButton(firstRow(list), "撤销报价");
        confirm();
        // The value 9 must appear both in the store and on the kept list item: the first shows the
        // backend took the withdrawal, the second that the list item itself was updated.
        waitFor(() -> "9".equals(shop.server.store().find("offers", "offerId", "OF9001").get("offerState").getAsString()));
        waitFor(() -> "9".equals(quoted.getOfferState()));

        // Delete is pressed on the same row after the withdrawal; confirming must empty the list
        // and the stored offer.
        clickButton(firstRow(list), "删除");
        confirm();
        waitFor(() -> mine.adapter.getCount() == 0);
        // find returns null once the offer is gone from the store.
        assertNull(shop.server.store().find("offers", "offerId", "OF9001"));
    }

    @Test
    public void theMaintainListShowsMyMaintenanceQuote() {
        // a quote of mine on the open maintenance bidding, stored as the stand-in stores offers
        JsonObject stored = shop.server.store().find("offers", "offerId", "OF9001").deepCopy();
        stored.addProperty("offerId", "OF9002");
        stored.addProperty("orderNumber", "BD202612130003");
        // Added straight to the store's offers list; the maintenance list must then show one
        // quote, this copy tied to the maintenance bidding by its order number.
        shop.server.store().list("offers").add(stored);

        MaintainWaitBidFragment waitBid = new MaintainWaitBidFragment();
        WhiteContainerActivity screen = Backend.open(waitBid);
        ((Toolbar) waitBid.requireView().findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_item_bid, 0);
        MaintainBiddingFragment mine = top(screen, MaintainBiddingFragment.class);
        waitFor(() -> mine.adapter.getCount() == 1);
        assertEquals("OF9002", ((IOrder) mine.adapter.getItem(0)).getOfferId());
        clickButton(firstRow(mine.requireView().findViewById(R.id.recycler)), "报价详情");
        // The details screen must be opened for OF9002, the copy's id, not for the repair offer it
        // was copied from.
        assertEquals("OF9002", top(screen, MaintainOfferDetailsFragment.class).getOfferId());
    }
}
