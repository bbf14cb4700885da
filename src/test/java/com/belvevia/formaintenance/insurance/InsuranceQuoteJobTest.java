/*
 * Drives the insurance quote flow through Robolectric screens against the session's backend store.
 * The first test finds the insurance row in the open biddings, fills three coverage prices and
 * checks the refusal without an insurer. It then picks an insurer, applies a discount, submits and
 * reads the stored request, and finally re-quotes from my biddings. A second test opens the price
 * screen from a seeded offer, and a third feeds a hand-built QuotedInfo to the discount screen to
 * check its refusals. Screens are reached with Backend.top on the host, and waitFor polls for each
 * asynchronous load.
 */
package com.belvevia.formaintenance.insurance;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.module.insurance.InsturanceDiscountFragment;
import com.belvevia.formaintenance.module.insurance.InsuranceCompanyActivity;
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem;
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo;
import com.belvevia.formaintenance.v4.bid.adapter.OrderAdapter;
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment;
import com.belvevia.formaintenance.v4.bid.order.IOrder;
import com.belvevia.formaintenance.v4.bid.waitbid.WaitBidFragment;
import com.belvevia.formaintenance.v4.insurance.IInsuranceOrder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.clickButton;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.row;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.tap;
import static org.junit.Assert.assertEquals;

/**
 * Quote an insurance request: the open biddings' "立即报价" on the insurance request opens the
 * coverage prices (InsuranceOfferPriceActivity); the header picks the insurer
 * (InsuranceCompanyActivity), "下一步" goes to the discount screen, whose submit
 * (SubmitClickListener) stores the quote; my biddings' "重新报价" re-quotes it from the stored
 * offer, as does the quote page's launch for an order and its offer; the discount screen refuses a
 * discount out of range.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceQuoteJobTest {
    /**
     * The number of the request used throughout: in the list rows, the store lookups and the
     * seeded offer.
     */
    private static final String REQUEST = "BD202612130005";
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void aRequestIsPricedGivenAnInsurerAndADiscountAndStored() {
        WaitBidFragment waitBid = new WaitBidFragment();
        WhiteContainerActivity host = Backend.open(waitBid);
        // The list loads asynchronously, so rows are searched only after at least one has arrived.
        waitFor(() -> waitBid.getAdapter().getCount() > 0);
        // The first row holding an insurance order; the assertion below confirms it is the request
        // under test.
        int at = insuranceRow(waitBid.getAdapter());
        assertEquals(REQUEST, ((IOrder) waitBid.getAdapter().getItem(at)).getBiddingNumber());
        clickButton(row(((EasyRecyclerView) waitBid.requireView().findViewById(R.id.recycler)).getRecyclerView(), at), "立即报价");

        InsuranceOfferPriceActivity prices = Backend.top(host, InsuranceOfferPriceActivity.class);
        RecyclerView items = prices.requireView().findViewById(R.id.recycleView);
        waitFor(() -> items.getAdapter() != null);
        // header, the three coverages, the deductibles footer
        String[] typed = {"950", "3000", "1050"};
        for (int i = 0; i < typed.length; i++) {
            ((EditText) row(items, i + 1).findViewById(R.id.edtQutoPrice)).setText(typed[i]);
        }
        assertEquals("￥5000.00", ((TextView) prices.requireView().findViewById(R.id.tvTotalPrice)).getText().toString());
        prices.requireView().findViewById(R.id.tvNext).performClick();
        // With prices but no insurer, 下一步 only toasts, and the price screen stays in use below.
        assertEquals("请选择保险公司", ShadowToast.getTextOfLatestToast());

        // The header row, at position 0, opens the insurer list.
        row(items, 0).findViewById(R.id.layoutHeader).performClick();
        InsuranceCompanyActivity insurers = Backend.top(host, InsuranceCompanyActivity.class);
        RecyclerView companies = insurers.requireView().findViewById(R.id.recycleView);
        // Waits for all four rows before tapping.
        waitFor(() -> companies.getAdapter().getItemCount() == 4);
        tap(companies, row(companies, 2)); // the divider header, then 中国平安, 中国人保, ...
        // The right toolbar action returns the pick to the price screen, whose header then shows
        // the insurer's name.
        insurers.requireView().findViewById(R.id.tv_right).performClick();
        waitFor(() -> "中国人保".contentEquals(((TextView) row(items, 0).findViewById(R.id.tvInsuranceName)).getText()));

        prices.requireView().findViewById(R.id.tvNext).performClick();
        InsturanceDiscountFragment discount = Backend.top(host, InsturanceDiscountFragment.class);
        View screen = discount.requireView();
        ((CheckBox) screen.findViewById(R.id.cbDiscount)).setChecked(true);
        ((EditText) screen.findViewById(R.id.etDiscount)).setText("8.5");
        // 8.5 stands for 85%: 5000 × 0.85 = 4250, shown before submitting.
        assertEquals("￥4250.00", ((TextView) screen.findViewById(R.id.tvDiscountPrice)).getText().toString());
        screen.findViewById(R.id.btSubmit).performClick();
        waitFor(() -> "报价成功".equals(ShadowToast.getTextOfLatestToast()));
        // the discount and the price screens close on the quote, back to the list
        waitFor(() -> host.getTopFragment() == waitBid);

        JsonObject request = session.server.store().find("insuranceRequests", "orderNumber", REQUEST);
        // The request moves to state 2 after quoting; the refusal test below expects an untouched
        // request still at 1.
        assertEquals(2, request.get("state").getAsInt());
        JsonObject stored = request.getAsJsonObject("_quotedInfo");
        // The stored price is the discounted 4250 and originalPrice is the 5000 total, with the
        // three coverage prices in itemPrice.
        assertEquals(4250.0, stored.get("price").getAsDouble(), 0.001);
        assertEquals(5000.0, stored.get("originalPrice").getAsDouble(), 0.001);
        assertEquals("中国人保", stored.getAsJsonObject("insuranceCompany").get("name").getAsString());
        assertEquals(3, stored.getAsJsonArray("itemPrice").size());

        // re-quote from my biddings ("已报价"): the prices and insurer come back from the offer
        ((Toolbar) waitBid.requireView().findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_item_bid, 0);
        BiddingFragment mine = Backend.top(host, BiddingFragment.class);
        // Polls until the list holds an insurance row, since its position is needed for the click.
        waitFor(() -> mine.getAdapter().getCount() > 0 && insuranceRow(mine.getAdapter()) >= 0);
        clickButton(row(((EasyRecyclerView) mine.requireView().findViewById(R.id.recycler)).getRecyclerView(), insuranceRow(mine.getAdapter())), "重新报价");
        InsuranceOfferPriceActivity again = Backend.top(host, InsuranceOfferPriceActivity.class);
        TextView total = again.requireView().findViewById(R.id.tvTotalPrice);
        // The total is restored rather than retyped, back to 950 + 3000 + 1050 = 5000.
        waitFor(() -> "￥5000.00".contentEquals(total.getText()));
        again.requireView().findViewById(R.id.tvNext).performClick();
        TextView requote = Backend.top(host, InsturanceDiscountFragment.class).requireView().findViewById(R.id.btSubmit);
        // In re-quote mode, the discount screen's button reads 重新报价.
        assertEquals("重新报价", requote.getText().toString());
        requote.performClick();
        waitFor(() -> "重新报价成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject requoted = session.server.store().find("insuranceRequests", "orderNumber", REQUEST).getAsJsonObject("_quotedInfo");
        // No discount is chosen on this pass, so the stored price becomes the full 5000.
        assertEquals(5000.0, requoted.get("price").getAsDouble(), 0.001);
        assertEquals("中国人保", requoted.getAsJsonObject("insuranceCompany").get("name").getAsString());
    }

    @Test
    public void theLaunchForAnOrderAndItsOfferRequotesFromTheStoredOffer() {
        // the shop's stored offer on the request, as a quote leaves it
        session.server.store().list("offers").add(new JsonParser().parse("{offerId: 'OF9100', orderNumber: '" + REQUEST
                + "', businessId: 'B1001', offerState: '1', createTime: 1797036000000,"
                + " _offerInfo: {price: '5000', originalPrice: '5000', serviceItemBean: {num: 'IC02', name: '中国人保'}},"
                + " _items: [{insuranceItem: '交通强制保险', price: '950', type: 1}, {insuranceItem: '车损险', price: '3000', type: 3},"
                + " {insuranceItem: '第三者责任险', price: '1050', type: 3}]}"));
        // The seeded offer holds the insurer and the three items whose prices sum to 5000, which
        // the launch restores.
        WaitBidFragment from = new WaitBidFragment();
        WhiteContainerActivity host = Backend.open(from);
        // Launched through the companion with the request, the offer id and the edit action code,
        // from a list fragment on the host.
        InsuranceOfferPriceActivity.Companion.launch(from, REQUEST, "OF9100", InsuranceOfferPriceActivity.ACTION_CODE_EDIT);

        InsuranceOfferPriceActivity again = Backend.top(host, InsuranceOfferPriceActivity.class);
        TextView total = again.requireView().findViewById(R.id.tvTotalPrice);
        waitFor(() -> "￥5000.00".contentEquals(total.getText()));
        RecyclerView items = again.requireView().findViewById(R.id.recycleView);
        assertEquals("中国人保", ((TextView) row(items, 0).findViewById(R.id.tvInsuranceName)).getText().toString());
    }

    /**
     * A linear scan by type, so the result is whichever insurance row comes first. The -1 for none
     * lets callers wait until one appears.
     */
    private static int insuranceRow(OrderAdapter list) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItem(i) instanceof IInsuranceOrder) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aDiscountOutOfRangeOrAFreeQuoteIsRefused() {
        // A hand-built quote of 5000 both before and after discount, with an insurer set, so only
        // the discount and amount rules are exercised.
        QuotedInfo quote = new QuotedInfo();
        quote.setOrderNumber(REQUEST);
        quote.setInsuranceCompany(new PublishServiceItem(null, null, null, "中国平安", "IC01", null, null, null, null));
        quote.setInsuranceNum("IC01");
        quote.setPrice(5000.0);
        quote.setOriginalPrice(5000.0);
        InsturanceDiscountFragment discount = new InsturanceDiscountFragment();
        discount.quotedInfo(quote);
        LightActivity host = Backend.openLight(discount);
        TextView submit = host.findViewById(R.id.btSubmit);

        ((CheckBox) host.findViewById(R.id.cbDiscount)).setChecked(true);
        ((EditText) host.findViewById(R.id.etDiscount)).setText("10");
        // 10 is refused: the discount must be below 10.
        submit.performClick();
        assertEquals("折扣必须小于10折", ShadowToast.getTextOfLatestToast());
        ((EditText) host.findViewById(R.id.etDiscount)).setText("0");
        // 0 is refused too, so an accepted discount lies strictly between 0 and 10.
        submit.performClick();
        assertEquals("折扣必须在大于0折", ShadowToast.getTextOfLatestToast());

        ((CheckBox) host.findViewById(R.id.cbAmount)).setChecked(true);
        ((EditText) host.findViewById(R.id.etAmount)).setText("5000");
        // An amount of 5000 against a 5000 quote is refused with the zero-price message.
        submit.performClick();
        assertEquals("暂不支持0元订单", ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so any submit sent would have reached the store before the state is read;
        // the request keeps state 1.
        Backend.pause(300);
        assertEquals(1, session.server.store().find("insuranceRequests", "orderNumber", REQUEST).get("state").getAsInt());
    }
}
