/*
 * Walks the shop through a free detection from the reservation list to the repair quote, using the
 * real fragments and checking each step against the session's server store. The list must load
 * exactly one reservation. Its row button opens a code screen. That screen is then used twice: a
 * rejected code has to leave it on top so the accepted code can be typed into the same instance.
 * After the quote opens, the test pops back and checks that the list has redrawn that reservation.
 */
package com.belvevia.formaintenance.v4.repair.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.repair.RepairScreens;
import com.belvevia.formaintenance.v4.repair.freedetection.FreeDetectionDoneFragment;
import com.belvevia.formaintenance.v4.repair.freedetection.FreeDetectionFragment;
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.row;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The shop's detection reservations are listed; "检测完成" asks for the customer's detection
 * code; a wrong code is refused with the server's answer, the right one finishes the detection,
 * opens the quote of the reservation's bidding and the list shows the reservation finished.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeDetectionJobTest {
    /**
     * A new session per test, so the reservation's state changes made here never carry into
     * another test.
     */
    @Rule
    public final Backend.Session shop = new Backend.Session();

    /**
     * Fills the code field and taps submit on the given screen. The pause comes before every tap,
     * including the first, so a second call made right after a refused one is not swallowed by the
     * button's tap guard.
     */
    private static void submit(FreeDetectionDoneFragment done, String code) throws InterruptedException {
        ((EditText) done.requireView().findViewById(R.id.etCode)).setText(code);
        Thread.sleep(600); // the submit button takes one tap per 500 ms
        done.requireView().findViewById(R.id.btSubmit).performClick();
    }

    @Test
    public void theDetectionCodeFinishesTheReservationAndOpensItsQuote() throws Exception {
        FreeDetectionFragment reservations = new FreeDetectionFragment();
        WhiteContainerActivity screen = Backend.open(reservations);
        // The list fills after the fragment opens, so the count is waited for; with one
        // reservation, row 0 is the one the store calls RS1.
        waitFor(() -> reservations.adapter.getCount() == 1);
        Button checkDone = row(((EasyRecyclerView) reservations.requireView().findViewById(R.id.recycler)).getRecyclerView(), 0)
                .findViewById(R.id.btBidPositive);
        // A reservation still waiting for detection shows "检测完成" on its positive button.
        assertEquals("检测完成", checkDone.getText().toString());
        checkDone.performClick();

        FreeDetectionDoneFragment done = top(screen, FreeDetectionDoneFragment.class);
        submit(done, "123456");
        // A wrong code is answered only by the server's toast; the wait ends when that text is the
        // latest toast.
        waitFor(() -> "检测码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the stored state at 0 and keeps the code screen on top for the next
        // attempt.
        assertEquals(0, shop.server.store().find("reservations", "id", "RS1").get("state").getAsInt());
        assertSame(done, screen.getTopFragment());

        submit(done, "880011");
        // The accepted code replaces the code screen with the quote of the reservation's bidding,
        // and the stored state goes from 0 to 2.
        RepairQuoteFragment quote = top(screen, RepairQuoteFragment.class);
        assertEquals("BD202612130001", quote.getBiddingNumber());
        assertEquals(2, shop.server.store().find("reservations", "id", "RS1").get("state").getAsInt());

        // back on the list, the finished reservation offers no more actions
        screen.pop();
        RecyclerView list = ((EasyRecyclerView) reservations.requireView().findViewById(R.id.recycler)).getRecyclerView();
        // The row is looked up again inside the wait, because the list rebinds after the pop and a
        // row view taken earlier could be stale.
        waitFor(() -> row(list, 0).findViewById(R.id.layoutBtns).getVisibility() == View.GONE);
    }
}
