/*
 * Robolectric tests of three screens against the session's backend: an insurance bid detail loaded
 * by bid number, the quote details opened from an insurance order, and the bidding records screen
 * saved and re-created. The first two open their screen through Backend, then use waitFor to poll
 * until the loaded text appears before checking views. The last drives the activity lifecycle
 * directly with ActivityControllers and a saved Bundle, to check BiddingRecordActivity's restore
 * path.
 */
package com.belvevia.formaintenance.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity;
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordFragment;
import com.belvevia.formaintenance.module.insurance.InsturanceOrderFragment;
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment;
import com.belvevia.formaintenance.module.insurance.InsuranceBidDetailActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The insurance bid details (the insurance order's "询价详情", a message of type 2): a renewal
 * request shows its licence holder, plate, city and one row per requested coverage
 * (ims.bid.bidding.details.bidding.base); an insurance order's "报价详情" shows the shop's quote
 * (ims.carInsurance.business.getQuotedInfo, then its offer); the bidding records keep one page per
 * tab, and the tab picked, when their screen is re-created.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceBidDetailJobTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void aRenewalRequestShowsItsOwnerAndCoverages() {
        // Set before the screen opens; the wait below ends once the page shows this same number,
        // meaning the loaded detail is bound.
        InsuranceBidDetailActivity detail = new InsuranceBidDetailActivity();
        detail.setBidNumber("BD202612130005");
        Backend.openLight(detail);
        View page = detail.requireView();
        TextView number = page.findViewById(R.id.tvBidNumberVal);
        waitFor(() -> "BD202612130005".contentEquals(number.getText()));

        // Checked only after the number appears, so every field comes from the same loaded detail.
        assertEquals("续保", ((TextView) page.findViewById(R.id.tvInsuranceTypeVal)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutLicenseMessage).getVisibility());
        assertEquals("粤B12345", ((TextView) page.findViewById(R.id.tvPlateVal)).getText().toString());
        assertEquals("张先生", ((TextView) page.findViewById(R.id.tvNameVal)).getText().toString());
        assertEquals("深圳市", ((TextView) page.findViewById(R.id.tvCityVal)).getText().toString());
        LinearLayout items = page.findViewById(R.id.layoutServiceItems);
        // Three children, one per requested coverage; child 1 is the second coverage's row.
        assertEquals(3, items.getChildCount());
        assertEquals("车损险", ((TextView) items.getChildAt(1).findViewById(R.id.tvInsuranceCompany)).getText().toString());
    }

    @Test
    public void anOrdersQuoteDetailsShowTheFetchedQuote() {
        InsturanceOrderFragment orders = new InsturanceOrderFragment();
        // The returned host is the activity whose fragment stack later holds the screen that
        // getQuotedInfo opens.
        WhiteContainerActivity host = Backend.open(orders);
        InsuranceServiceBean quoted = new InsuranceServiceBean();
        quoted.setOrderNumber("IR202612120002");
        // what the row's "报价详情" calls
        orders.getQuotedInfo(quoted);

        InsturanceQuotedDetailFragment quote = Backend.top(host, InsturanceQuotedDetailFragment.class);
        TextView total = quote.requireView().findViewById(R.id.tvTotalPriceVal);
        // The total stays empty until the fetched quote is bound, so the test polls for any text
        // first.
        waitFor(() -> total.getText().length() > 0);
        assertEquals("¥900.00", total.getText().toString());
        assertEquals("中国人保", ((TextView) quote.requireView().findViewById(R.id.tvInsuranceCompanyVal)).getText().toString());
    }

    @Test
    public void theBiddingRecordsKeepOnePagePerTabWhenRecreated() {
        // A plain activity to launch from; the started intent is captured from its shadow rather
        // than run, and both builds below reuse it with its pos extra.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BiddingRecordActivity.launch(from, BiddingRecordActivity.POS_INSURANCE);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // the main looper is not run: the insurance page's first load fails, its status tabs missing
        ActivityController<BiddingRecordActivity> records = Robolectric.buildActivity(BiddingRecordActivity.class, intent).create().start();
        ((TabLayout) records.get().findViewById(R.id.tabBiddingRecord)).getTabAt(BiddingRecordActivity.POS_REPAIR).select();
        // Flushes the show/hide from the tab switch, so the saved state records the repair page as
        // the one shown.
        records.get().getSupportFragmentManager().executePendingTransactions();
        Bundle state = new Bundle();
        // Fills the Bundle from the live controller, fragment state included.
        records.saveInstanceState(state);

        // create(state) takes the restore path in onCreate. It reuses the restored fragments and
        // picks the tab from the one not hidden, even though the intent still asks for insurance.
        BiddingRecordActivity again = Robolectric.buildActivity(BiddingRecordActivity.class, intent).create(state).start().get();
        // Two fragments means neither page was added a second time on restore.
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        assertEquals(BiddingRecordActivity.POS_REPAIR, ((TabLayout) again.findViewById(R.id.tabBiddingRecord)).getSelectedTabPosition());
        // Looked up with its class name as the tag.
        assertFalse(again.getSupportFragmentManager().findFragmentByTag(BiddingRecordFragment.class.getName()).isHidden());
    }
}
