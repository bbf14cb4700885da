/*
 * Opens the evaluation screen twice, each time in a new host: once for an order that has a stored
 * comment, where the comment text, business name and star level appear, and once for an order
 * without one, where the error layout appears. The order number is set on each fragment before it
 * is opened.
 */
package com.belvevia.formaintenance.orders;

import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.common.EvaluateFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The customer's evaluation: a commented order shows the shop's stars and words; an order
 * without a comment shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationJobTest {
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void theCustomersCommentIsShownAndAMissingOneIsAnError() {
        EvaluateFragment commented = new EvaluateFragment();
        commented.setOrderNumData("GO202612110005");
        WhiteContainerActivity host = Backend.open(commented);
        // The test waits on the comment text first, then asserts the business name and star level
        // without waiting again.
        Backend.waitFor(() -> "颜色很正，服务好".contentEquals(((TextView) host.findViewById(R.id.tvCompanyContent)).getText()));
        assertEquals("安驰汽修", ((TextView) host.findViewById(R.id.tvBusinessName)).getText().toString());
        // The star level is shown as the plain digit "5".
        assertEquals("5", ((TextView) host.findViewById(R.id.tvCompanyStarLevel)).getText().toString());

        EvaluateFragment none = new EvaluateFragment();
        none.setOrderNumData("GO202612100002");
        WhiteContainerActivity other = Backend.open(none);
        // GO202612100002 has no comment, so the test waits for layoutError to become visible.
        Backend.waitFor(() -> other.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE);
    }
}
