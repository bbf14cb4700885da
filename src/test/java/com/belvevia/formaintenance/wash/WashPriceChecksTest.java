/*
 * Drives the wash-price edit and add forms inside a Robolectric-hosted LightActivity, backed by
 * the Backend.Session rule. Each test opens a form and waits until its asynchronous load has
 * filled a known field. It then enters bad prices, clicks save and checks the latest toast.
 * Finally it reads the stored car info through the session to show that no refused save was
 * written.
 */
package com.belvevia.formaintenance.wash;

import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.wash.WashCardEditActivity;
import com.belvevia.formaintenance.activity.wash.WashServiceAddActivity;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.personal.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.wash.WashHomeJobTest.carInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Car-wash price checks: the edit form (WashCardEditActivity) and the add form
 * (WashServiceAddActivity) refuse a received price above the original, a car type with only one of
 * its prices, and an empty form, and store nothing then.
 */
@RunWith(RobolectricTestRunner.class)
public class WashPriceChecksTest {
    /**
     * A fresh session is created for each test method, and the tests pass it to carInfo to read
     * what the backend holds.
     */
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void theEditFormRefusesWrongAndIncompletePrices() {
        WashCardEditActivity edit = new WashCardEditActivity();
        edit.setWashType(1);
        LightActivity host = Backend.openLight(edit);
        EditText carPrice = host.findViewById(R.id.edt_car_normal_price);
        EditText suvPrice = host.findViewById(R.id.edt_suv_normal_price);
        // Typing before the loaded value of 35 appears would race the form's own load, so the test
        // waits for it first.
        waitFor(() -> "35".equals(carPrice.getText().toString()));

        carPrice.setText("45");
        host.findViewById(R.id.btn_save).performClick();
        assertEquals("轿车相关实收不能大于原价", ShadowToast.getTextOfLatestToast());

        carPrice.setText("38");
        // Blanking only the SUV received price leaves that car type with just one of its prices.
        suvPrice.setText("");
        host.findViewById(R.id.btn_save).performClick();
        assertEquals("请完善SUV相关价格", ShadowToast.getTextOfLatestToast());
        // The stored sedan price is still the loaded 35 after both refused saves.
        assertEquals("35", carInfo(session, 1, 1).get("price").getAsString());
    }

    @Test
    public void theAddFormRefusesAnEmptyFormAndWrongPrices() {
        LightActivity host = Backend.openLight(new WashServiceAddActivity());
        TextView washType = host.findViewById(R.id.tv_person_normal);
        waitFor(() -> "电脑普洗".equals(washType.getText().toString()));

        // Every field is blank here, so the empty-form refusal comes before any per-type check.
        host.findViewById(R.id.btn_save).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) host.findViewById(R.id.edt_mvp_normal_original_price)).setText("30");
        // Only the MPV original price is filled, so MPV is incomplete.
        host.findViewById(R.id.btn_save).performClick();
        assertEquals("请完善MPV相关价格", ShadowToast.getTextOfLatestToast());

        ((EditText) host.findViewById(R.id.edt_mvp_normal_price)).setText("36");
        // A received price of 36 against an original of 30 breaks the received-not-above-original
        // rule.
        host.findViewById(R.id.btn_save).performClick();
        assertEquals("MPV相关实收不能大于原价", ShadowToast.getTextOfLatestToast());
        // No record exists for these keys, so no refused save created one.
        assertNull(carInfo(session, 3, 3));
    }
}
