/*
 * Drives the home tab through every dashboard entry and checks which list screen each one pushes
 * onto the host's fragment stack. A table pairs each entry's view id with the fragment class it
 * must open. The loop clicks an entry, lets the main looper run, reads the host's top fragment,
 * then pops it, so every entry starts from the same home tab. The Backend.Session rule supplies
 * the backend these screens load from for each test.
 */
package com.belvevia.formaintenance.v4.main;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment;
import com.belvevia.formaintenance.v4.bid.complete.CompleteOrderFragment;
import com.belvevia.formaintenance.v4.bid.waitbid.WaitBidFragment;
import com.belvevia.formaintenance.v4.bid.waitsatement.WaitStatementOrderFragment;
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.belvevia.formaintenance.v4.maintain.bidding.MaintainBiddingFragment;
import com.belvevia.formaintenance.v4.maintain.waitbid.MaintainWaitBidFragment;
import com.belvevia.formaintenance.v4.repair.bidding.RepairBiddingFragment;
import com.belvevia.formaintenance.v4.repair.bidding.RepairFixedBiddingFragment;
import com.belvevia.formaintenance.v4.repair.freedetection.FreeDetectionFragment;
import com.belvevia.formaintenance.v4.repair.waitbid.RepairFixedWaitBidFragment;
import com.belvevia.formaintenance.v4.repair.waitbid.RepairWaitBidFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * Home dashboard entries: each entry of the home tab opens its list screen on top of the host's
 * fragment stack; the message center opens in a host of its own (MessageCenterJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void eachEntryOpensItsListScreen() {
        // Several ids map to CommonOrderControllerFragment, so for those rows only the screen type
        // is checked, not which order tab it starts on.
        Object[][] entries = {
                {R.id.tvRepairWaitBid, RepairWaitBidFragment.class},
                {R.id.tvRepairFixedWaitBid, RepairFixedWaitBidFragment.class},
                {R.id.tvMaintainWaitBid, MaintainWaitBidFragment.class},
                {R.id.tvMyBidding, BiddingFragment.class},
                {R.id.tvRepairBidding, RepairBiddingFragment.class},
                {R.id.tvRepairFixedBidding, RepairFixedBiddingFragment.class},
                {R.id.tvMaintainBidding, MaintainBiddingFragment.class},
                {R.id.tvFreeDetection, FreeDetectionFragment.class},
                {R.id.tvOrderManage, CommonOrderControllerFragment.class},
                {R.id.tvWaitServiceOrder, CommonOrderControllerFragment.class},
                {R.id.tvWaitStatementOrder, WaitStatementOrderFragment.class},
                {R.id.tvDoneOrder, CommonOrderControllerFragment.class},
                {R.id.tvCompleteOrder, CompleteOrderFragment.class},
                {R.id.tvRefundOrder, CommonOrderControllerFragment.class},
                {R.id.tvAllWaitBid, WaitBidFragment.class},
        };
        // The index fragment is kept so its view can be searched for the entries; the host is the
        // container they push onto.
        IndexFragment index = new IndexFragment();
        WhiteContainerActivity host = Backend.open(index);

        for (Object[] entry : entries) {
            // The cast is needed because the table is Object[]; the R ids were autoboxed to
            // Integer when the array was built.
            index.requireView().findViewById((Integer) entry[0]).performClick();
            // The click posts a fragment transaction; idling the main looper runs it so
            // getTopFragment sees the new screen.
            ShadowLooper.idleMainLooper();
            assertEquals(entry[1], host.getTopFragment().getClass());
            // Popping and idling again returns to the home tab, so each entry is tested from the
            // same starting stack rather than on top of the previous list screen.
            host.pop();
            ShadowLooper.idleMainLooper();
        }
    }
}
