/*
 * Exercises repair quoting from the waiting-bid list and re-quoting from the home tab, always
 * reading results back from the server store. A fresh quote goes through three screens in order:
 * the item pages, the confirm screen that adds a description, and the shop's repair biddings. A
 * re-quote opens the same quote screen, preloaded from the stored offer OF9001. For a home-service
 * offer it moves to the visit-fee screen instead. reQuoteMyBidding is the shared path into a
 * re-quote, and each test starts from its own session.
 */
package com.belvevia.formaintenance.v4.repair.jobs;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.repair.RepairScreens;
import com.belvevia.formaintenance.view.MultiEditInputView;
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment;
import com.belvevia.formaintenance.v4.bid.order.IOrder;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.belvevia.formaintenance.v4.repair.bidding.RepairBiddingFragment;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.v4.repair.discount.RepairDiscountFragment;
import com.belvevia.formaintenance.v4.repair.homedelivery.HomeDeliveryFragment;
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment;
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteItemFragment;
import com.belvevia.formaintenance.v4.repair.waitbid.RepairWaitBidFragment;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.clickButton;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.row;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The open repair biddings are listed; "联系车主" hands the number to the dialer; "立即报价" opens
 * the quote screen on the bidding's fault, the items are entered, the confirm screen sends the
 * offer, and the offer is stored and listed under my quotes; "重新报价" on my quote reopens the quote
 * screen on the stored offer's items and stores the changed offer, ending on my repair biddings.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairQuoteJobTest {
    @Rule
    public final Backend.Session shop = new Backend.Session();

    /**
     * Sets an input field inside one material row; the quote total recomputes from these fields as
     * they change.
     */
    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    @Test
    public void aBiddingIsQuotedAndTheOfferJoinsMyQuotes() {
        RepairWaitBidFragment waitBid = new RepairWaitBidFragment();
        WhiteContainerActivity screen = Backend.open(waitBid);
        // BD202612120006 already has my offer, so BD202612130001 and the older BD202612120007 are open
        waitFor(() -> waitBid.adapter.getCount() == 2);
        // The newer bidding is listed first, ahead of BD202612120007.
        IOrder order = (IOrder) waitBid.adapter.getItem(0);
        assertEquals("BD202612130001", order.getBiddingNumber());
        View listed = row(((EasyRecyclerView) waitBid.requireView().findViewById(R.id.recycler)).getRecyclerView(), 0);

        // ACTION_DIAL only opens the dialer with the number filled in. The intent is taken from
        // the application's started activities instead of being run.
        clickButton(listed, "联系车主");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());

        // The same row's second button opens the quote on this bidding.
        clickButton(listed, "立即报价");
        RepairQuoteFragment quote = top(screen, RepairQuoteFragment.class);
        // The quote opens with one blank item page.
        waitFor(() -> quote.adapter.getCount() == 1);
        RepairQuoteItemFragment item = (RepairQuoteItemFragment) quote.adapter.getItem(0);
        // the blank item is named after the bidding's last fault
        assertEquals("混合气过稀", ((TextView) item.requireView().findViewById(R.id.etProjectName)).getText().toString());
        // The blank item comes with one material row, which is filled in here.
        View material = row(((EasyRecyclerView) item.requireView().findViewById(R.id.recycler)).getRecyclerView(), 0);
        type(material, R.id.etMaterialName, "氧传感器");
        type(material, R.id.etMaterialPrice, "260");
        type(material, R.id.etWorkPrice, "80");
        type(material, R.id.etWorkTimeNum, "1");
        // With a material price of 260, a work price of 80 and a work time of 1, the total is 260
        // + 80 = 340, shown as "¥340.00". Setting the fields updates it with no wait.
        assertEquals("¥340.00", ((TextView) quote.requireView().findViewById(R.id.tvTotalPrice)).getText().toString());

        // btNext moves to the confirm screen; the text set there becomes the offer's description.
        quote.requireView().findViewById(R.id.btNext).performClick();
        RepairDiscountFragment confirm = top(screen, RepairDiscountFragment.class);
        ((MultiEditInputView) confirm.requireView().findViewById(R.id.multiEditBidding)).setContentText("更换前氧传感器");
        confirm.requireView().findViewById(R.id.btNext).performClick();

        RepairBiddingFragment mine = top(screen, RepairBiddingFragment.class);
        // Once the offer is sent, my repair biddings replace the confirm screen, and the quoted
        // bidding must be listed first.
        waitFor(() -> mine.adapter.getCount() > 0 && "BD202612130001".equals(((IOrder) mine.adapter.getItem(0)).getBiddingNumber()));
        JsonObject offer = shop.server.store().find("offers", "orderNumber", "BD202612130001");
        // This stored price keeps two decimals, "340.00".
        assertEquals("340.00", offer.get("price").getAsString());
        assertEquals("更换前氧传感器", offer.getAsJsonObject("_offerInfo").get("description").getAsString());
        JsonObject stored = offer.getAsJsonArray("_items").get(0).getAsJsonObject();
        // The stored item name is the fault name that was prefilled, not something typed.
        assertEquals("混合气过稀", stored.get("item").getAsString());
        assertEquals("氧传感器", stored.getAsJsonArray("materials").get(0).getAsJsonObject().get("material").getAsString());
    }

    @Test
    public void anItemAddedAfterTheFirstIsDeletedGetsItsOwnPage() {
        RepairWaitBidFragment waitBid = new RepairWaitBidFragment();
        WhiteContainerActivity screen = Backend.open(waitBid);
        waitFor(() -> waitBid.adapter.getCount() == 2);
        clickButton(row(((EasyRecyclerView) waitBid.requireView().findViewById(R.id.recycler)).getRecyclerView(), 0), "立即报价");
        RepairQuoteFragment quote = top(screen, RepairQuoteFragment.class);
        waitFor(() -> quote.adapter.getCount() == 1);
        // Adds a second item page, so the tab strip holds two tabs.
        quote.requireView().findViewById(R.id.tvAdd).performClick();
        // the first item's tab is picked and deleted, then another item is added
        View firstTab = ((ViewGroup) ((ViewGroup) quote.requireView().findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(0);
        firstTab.performClick();
        firstTab.findViewById(R.id.ivDelete).performClick();
        // tvReSignIn is the confirm button of the dialog that the delete icon raises.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn).performClick();
        // Runs pending main-thread work so the deletion, including its fragment removal, is
        // finished before the next add.
        RepairScreens.idle();
        quote.requireView().findViewById(R.id.tvAdd).performClick();
        RepairScreens.idle();
        // One add, one delete and another add leave two pages, and both page fragments must be
        // attached.
        assertEquals(2, quote.adapter.getCount());
        assertTrue(quote.adapter.getItem(0).isAdded() && quote.adapter.getItem(1).isAdded());
    }

    @Test
    public void aReQuoteStartsFromTheStoredOfferAndEndsOnMyBiddings() {
        // Starts on the home tab because the re-quote is reached through its 我的竞价 entry.
        WhiteContainerActivity screen = Backend.open(new IndexFragment());
        BiddingFragment mine = reQuoteMyBidding(screen);

        RepairQuoteFragment quote = top(screen, RepairQuoteFragment.class);
        TextView total = quote.requireView().findViewById(R.id.tvTotalPrice);
        // The stored offer loads as one item page and a total of 450.
        waitFor(() -> quote.adapter.getCount() == 1 && "¥450.00".equals(total.getText().toString()));
        RepairQuoteItemFragment item = (RepairQuoteItemFragment) quote.adapter.getItem(0);
        assertEquals("空调系统", ((TextView) item.requireView().findViewById(R.id.etProjectName)).getText().toString());
        // Setting the first material price to 280 drops the total from 450 to 430, so the stored
        // price was 20 higher.
        type(row(((EasyRecyclerView) item.requireView().findViewById(R.id.recycler)).getRecyclerView(), 0), R.id.etMaterialPrice, "280");
        assertEquals("¥430.00", total.getText().toString());

        // The description entered on the confirm screen is sent together with the changed price.
        quote.requireView().findViewById(R.id.btNext).performClick();
        RepairDiscountFragment confirm = top(screen, RepairDiscountFragment.class);
        ((MultiEditInputView) confirm.requireView().findViewById(R.id.multiEditBidding)).setContentText("加注冷媒");
        confirm.requireView().findViewById(R.id.btNext).performClick();

        // The offer is looked up by its id, OF9001, which is the offer the re-quote started from.
        JsonObject offer = shop.server.store().find("offers", "offerId", "OF9001");
        // The stored price changes to "430.00" once the update has been sent.
        waitFor(() -> "430.00".equals(offer.get("price").getAsString()));
        // the quote screens and the list it started from leave; my repair biddings list the offer
        RepairBiddingFragment biddings = top(screen, RepairBiddingFragment.class);
        // Finishing closes the quote screen and the BiddingFragment the re-quote started from. My
        // repair biddings end on top, listing only this bidding.
        waitFor(() -> biddings.adapter.getCount() == 1 && !mine.isAdded() && !quote.isAdded());
        assertEquals("BD202612120006", ((IOrder) biddings.adapter.getItem(0)).getBiddingNumber());
        // The material name is carried over unchanged from the stored offer; only its price
        // changed.
        assertEquals("R134a冷媒", offer.getAsJsonArray("_items").get(0).getAsJsonObject()
                .getAsJsonArray("materials").get(0).getAsJsonObject().get("material").getAsString());
    }

    @Test
    public void aReQuoteOfAHomeServiceOfferKeepsItsVisitFee() {
        // the stored offer was a home service at a fixed visit fee of 30
        JsonObject bidding = shop.server.store().find("biddings", "orderNumber", "BD202612120006");
        // The bidding and the stored offer are edited in the store before any screen opens, so the
        // re-quote loads them in their changed form.
        bidding.addProperty("serviceMode", "2");
        JsonObject address = new JsonObject();
        address.addProperty("latitude", "22.631");
        address.addProperty("longitude", "113.950");
        bidding.add("userAddress", address);
        JsonObject info = shop.server.store().find("offers", "offerId", "OF9001").getAsJsonObject("_offerInfo");
        // The visit type and fee are set both as flat fields and as the visitInfo object of the
        // offer info.
        info.addProperty("visitType", "1");
        info.addProperty("visitPrice", "30");
        JsonObject visit = new JsonObject();
        visit.addProperty("type", "1");
        visit.addProperty("price", "30");
        info.add("visitInfo", visit);
        // The location permission and the repository's GPS position are set before opening. The
        // position is 0.09 degrees of latitude south of the customer's address on the same
        // longitude, roughly 10 km.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        RepositoryKt.getRepository().setGpsLat("22.541");
        RepositoryKt.getRepository().setGpsLng("113.950");

        WhiteContainerActivity screen = Backend.open(new IndexFragment());
        reQuoteMyBidding(screen);
        RepairQuoteFragment quote = top(screen, RepairQuoteFragment.class);
        waitFor(() -> "¥450.00".equals(((TextView) quote.requireView().findViewById(R.id.tvTotalPrice)).getText().toString()));
        // For a home-service bidding, btNext leads to the visit-fee screen rather than the confirm
        // screen.
        quote.requireView().findViewById(R.id.btNext).performClick();

        HomeDeliveryFragment fee = top(screen, HomeDeliveryFragment.class);
        // The distance is filled in after the screen opens, so only its kilometre suffix is
        // awaited, not the exact figure.
        waitFor(() -> ((TextView) fee.requireView().findViewById(R.id.tvTotalKilometres)).getText().toString().endsWith("公里"));
        // The stored fixed fee of 30 is filled in as the common price.
        assertEquals("30", ((EditText) fee.requireView().findViewById(R.id.etCommonPrice)).getText().toString());
    }

    /** 我的竞价 from the home tab, and 重新报价 on its one bidding; the list is returned. */
    private static BiddingFragment reQuoteMyBidding(WhiteContainerActivity screen) {
        // The home tab's 我的竞价 entry opens the shop's biddings.
        top(screen, IndexFragment.class).requireView().findViewById(R.id.tvMyBidding).performClick();
        BiddingFragment mine = top(screen, BiddingFragment.class);
        // The session holds exactly one bidding with the shop's offer, so row 0 carries the 重新报价
        // button.
        waitFor(() -> mine.adapter.getCount() == 1);
        clickButton(row(((EasyRecyclerView) mine.requireView().findViewById(R.id.recycler)).getRecyclerView(), 0), "重新报价");
        // The list is returned so a caller can check that it has left once the re-quote finishes.
        return mine;
    }
}
