/*
 * Opens the vehicle picker the way the scheme creation screen does. It checks vehicles by a price
 * label, opens a brand's series column and saves, and it expects the callback to get only vehicles
 * outside the disabled series. It also checks that saving with nothing checked shows a toast and
 * never calls back.
 */
package com.belvevia.formaintenance.maintain;

import android.support.v7.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.VehiclesSelectData;
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.jallalor.arch.ui.widget.CenterToolBar;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The vehicles of a maintenance scheme (NewMaintainCreateFragment's "适用车型"): the picker loads
 * the brand catalogue from the server, keeps the vehicles of other schemes out, and hands back
 * what is checked, named "brand-series-model".
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleSelectJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void aPriceLabelChecksItsModelsButNotThoseOfOtherSchemes() {
        // Filled by the save callback. It stays null while nothing has been handed back.
        AtomicReference<List<VehiclesSelectData>> picked = new AtomicReference<>();
        // Nothing is pre-checked and VS12 is disabled. The expected result leaves V10004 out.
        VehicleSelectFragment picker = open(Collections.emptyList(), Collections.singletonList("VS12"), picked);

        // the price picker's "中高端" (label 2) covers V10001, V10005 (迈腾) and V10004 (帕萨特,
        // a series of another scheme)
        picker.getMPresenter().getEndVehicleByPriceLabel("2");
        // Waits until the first model of the first series of the first brand has been checked.
        waitFor(() -> picker.brandAdapter.getAllData().get(0).getS().get(0).getS().get(0).getC());
        // a brand's series column is open when saving
        RecyclerView brands = picker.requireView().<EasyRecyclerView>findViewById(R.id.recyclerBrand).getRecyclerView();
        // Headers come before the brands in the adapter, so the first brand sits at the header
        // count.
        int first = picker.brandAdapter.getHeaderCount();
        brands.scrollToPosition(first);
        waitFor(() -> brands.findViewHolderForAdapterPosition(first) != null);
        brands.findViewHolderForAdapterPosition(first).itemView.performClick();
        save(picker);

        waitFor(() -> picked.get() != null);
        assertEquals(Arrays.asList(
                new VehiclesSelectData("V10001", "大众-迈腾-2019款 330TSI"),
                new VehiclesSelectData("V10005", "大众-迈腾-2020款 380TSI")), picked.get());
        // the picker closes on save, with the column open
        waitFor(() -> !picker.isAdded());
    }

    @Test
    public void nothingCheckedIsRefused() {
        AtomicReference<List<VehiclesSelectData>> picked = new AtomicReference<>();
        VehicleSelectFragment picker = open(Collections.emptyList(), Collections.emptyList(), picked);

        save(picker);

        waitFor(() -> "请选择适用车型".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(picked.get());
    }

    /** Opens the picker the way NewMaintainCreateFragment does and waits for the catalogue. */
    private VehicleSelectFragment open(List<String> checked, List<String> disabled,
                                       AtomicReference<List<VehiclesSelectData>> picked) {
        VehicleSelectFragment picker = new VehicleSelectFragment();
        picker.setCheckedIds(checked);
        picker.setDisableIds(disabled);
        // The callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        picker.setOnVehicleSelect(list -> {
            picked.set(list);
            return Unit.INSTANCE;
        });
        Backend.open(picker);
        // Waits until the picker is attached with its view and at least three brand-adapter
        // entries, so the catalogue has loaded before any test acts on it.
        waitFor(() -> picker.isAdded() && picker.getView() != null && picker.brandAdapter.getCount() >= 3);
        return picker;
    }

    private static void save(VehicleSelectFragment picker) {
        // Saving goes through the toolbar's menu item, the same way a tap on save does.
        CenterToolBar toolBar = picker.requireView().findViewById(R.id.toolBar);
        toolBar.getMenu().performIdentifierAction(R.id.menu_item_save, 0);
    }
}
