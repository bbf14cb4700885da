package com.belvevia.formaintenance.store;

import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreComeInFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J27 my stores, joining one: the invited store's page shows the store the server names, with
 * its company, its star level's whole part and its rank worked out from the shop level.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinStoreJobTest {
    @Rule
    public final Backend.Session backend = new Backend.Session();

    @Test
    public void theInvitedStoresPageShowsThatStore() {
        GoldStoreComeInFragment page = new GoldStoreComeInFragment();
        page.setBusinessId("B1001");
        WhiteContainerActivity.Companion.start(page, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(WhiteContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

        waitFor(() -> "深圳安驰汽车维修有限公司".equals(text(page, R.id.tvCompanyName)));
        // shop level 2 (below 20: last digit + 1) is rank 3; evaluate level "4.8" shows its whole part
        assertEquals("3", text(page, R.id.tvRankVal));
        assertEquals("三级亲善", text(page, R.id.tvRank));
        assertEquals("4", text(page, R.id.tvCompanyStarLevel));
    }

    private static String text(GoldStoreComeInFragment page, int id) {
        return page.requireView().<TextView>findViewById(id).getText().toString();
    }
}
