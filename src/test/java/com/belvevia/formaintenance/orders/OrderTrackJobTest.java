package com.belvevia.formaintenance.orders;

import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.ordertrack.ComeStoreTimeFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * J17 repair tracking: the arrival time is required; once set for the order it is stored and the
 * tracking timeline of that order shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackJobTest {
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void arrivalTimeIsRequiredThenShownOnTheTimeline() {
        ComeStoreTimeFragment fragment = new ComeStoreTimeFragment();
        fragment.setOrderNum("GO202612100002");
        WhiteContainerActivity host = Backend.open(fragment);

        host.findViewById(R.id.tvNext).performClick();
        assertEquals("请选择进场时间", ShadowToast.getTextOfLatestToast());

        ((TextView) host.findViewById(R.id.tvTime)).setText("2026-12-15 09:30:00");
        Backend.pause(600); // the next button takes one tap per half second
        host.findViewById(R.id.tvNext).performClick();
        Backend.waitFor(() -> {
            TextView shown = host.findViewById(R.id.tvFactoryTime);
            return shown != null && "2026-12-15 09:30".contentEquals(shown.getText());
        });
        assertEquals("粤B12345", ((TextView) host.findViewById(R.id.tvPlateNoVal)).getText().toString());
    }
}
