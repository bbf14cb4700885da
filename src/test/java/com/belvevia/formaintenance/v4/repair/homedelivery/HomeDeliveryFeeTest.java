/*
 * Opens HomeDeliveryFragment with one single-material item, a shop position stored in the shared
 * repository and a customer position set on the fragment. It then waits until the distance text
 * carries the kilometre unit before any test acts. Each test ticks a fee kind, fills that kind's
 * fields and presses next. The fragment then either reports the visit type and fee through the
 * create callback, captured into visitType and amount, or shows a toast and leaves both null.
 */
package com.belvevia.formaintenance.v4.repair.homedelivery;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.constant.ThePrice;
import com.belvevia.formaintenance.v4.base.constant.VisitType;
import com.belvevia.formaintenance.v4.base.repository.Repository;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The home-service fee of a quote: the route from the shop's position to the customer's address
 * (the map stand-in plans it) gives the distance; a dynamic fee is the starting price plus the
 * unit price for every kilometre past the starting distance; a common fee needs a price.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDeliveryFeeTest {
    /**
     * Both fields are set only by the create callback, so null means next was refused.
     */
    private String visitType;
    private String amount;

    private HomeDeliveryFragment open() {
        // The shop position is read from the shared repository, so it has to be set before the
        // fragment opens and plans the route.
        Repository repository = RepositoryKt.getRepository();
        repository.setGpsLat("22.541");
        repository.setGpsLng("113.950");
        List<RepairOfferItemMaterialsDto> materials = new ArrayList<>();
        // One unit at 400 material plus 50 labour gives the 450.00 item total that the fee is
        // added to.
        materials.add(new RepairOfferItemMaterialsDto(null, null, "蓄电池", "1", "400", "50", "1"));
        List<RepairOfferItemDto> items = new ArrayList<>();
        items.add(new RepairOfferItemDto(null, "电瓶", "更换蓄电池", null, materials));
        // The callback's third argument is not checked by these tests.
        HomeDeliveryFragment fragment = HomeDeliveryFragment.Companion.create(ThePrice.BID, items, (type, fee, cost) -> {
            visitType = type;
            amount = fee;
            return Unit.INSTANCE;
        });
        // the customer's address, north of the shop
        fragment.setLatEnd(22.631);
        fragment.setLngEnd(113.950);
        Backend.open(fragment);
        TextView kilometres = fragment.getView().findViewById(R.id.tvTotalKilometres);
        // waitFor polls until the text ends with the unit, so the tests read a planned distance
        // rather than the layout's initial text.
        waitFor(() -> kilometres.getText().toString().endsWith("公里"));
        return fragment;
    }

    @Test
    public void aDynamicFeeChargesTheKilometresPastTheStart() {
        HomeDeliveryFragment fragment = open();
        String shown = ((TextView) fragment.getView().findViewById(R.id.tvTotalKilometres)).getText().toString();
        // The distance is taken from the screen minus its unit, so the fee check holds for
        // whatever route gets planned.
        double kilometres = Double.parseDouble(shown.replace("公里", ""));
        ((CheckBox) fragment.getView().findViewById(R.id.cbDynamicPrice)).setChecked(true);
        ((EditText) fragment.getView().findViewById(R.id.etMinKilometre)).setText("3");
        ((EditText) fragment.getView().findViewById(R.id.etMinPrice)).setText("10");
        ((EditText) fragment.getView().findViewById(R.id.etUnitPrice)).setText("2");
        fragment.getView().findViewById(R.id.btNext).performClick();
        assertEquals(VisitType.Dynamic.getValue(), visitType);
        // Fee = start price + (distance - start distance) × unit price. For a 10.5 km route that
        // is 10 + 7.5 × 2 = 25. The 0.02 tolerance allows for the shown distance and the fee being
        // rounded.
        assertEquals(10 + (kilometres - 3) * 2, Double.parseDouble(amount), 0.02);
        // the quote's total is the items' 450.00 and the fee
        assertEquals("¥" + new BigDecimal("450.00").add(new BigDecimal(amount)),
                ((TextView) fragment.getView().findViewById(R.id.tvTotalPrice)).getText().toString());
    }

    @Test
    public void aCommonFeeNeedsItsPrice() {
        HomeDeliveryFragment fragment = open();
        ((CheckBox) fragment.getView().findViewById(R.id.cbCommonFee)).setChecked(true);
        // Ticking the common fee without entering its price makes next show the price prompt and
        // skip the callback.
        fragment.getView().findViewById(R.id.btNext).performClick();
        assertEquals("请输入通用上门服务费用", ShadowToast.getTextOfLatestToast());
        assertNull(visitType);
    }
}
