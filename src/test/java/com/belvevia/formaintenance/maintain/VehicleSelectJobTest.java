package com.belvevia.formaintenance.maintain;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.VehiclesSelectData;
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.arch.ui.widget.CenterToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vehicles of a maintenance scheme (NewMaintainCreateFragment's "适用车型"): the picker loads
 * the brand catalogue from the server, keeps the vehicles of other schemes out, and hands back
 * what is checked, named "brand-series-model".
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleSelectJobTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        signIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aPriceLabelChecksItsModelsButNotThoseOfOtherSchemes() {
        AtomicReference<List<VehiclesSelectData>> picked = new AtomicReference<>();
        VehicleSelectFragment picker = open(Collections.emptyList(), Collections.singletonList("VS12"), picked);

        // the price picker's "中高端" (label 2) covers V10001, V10005 (迈腾) and V10004 (帕萨特,
        // a series of another scheme)
        picker.getMPresenter().getEndVehicleByPriceLabel("2");
        waitFor(() -> picker.brandAdapter.getAllData().get(0).getS().get(0).getS().get(0).getC());
        save(picker);

        waitFor(() -> picked.get() != null);
        assertEquals(Arrays.asList(
                new VehiclesSelectData("V10001", "大众-迈腾-2019款 330TSI"),
                new VehiclesSelectData("V10005", "大众-迈腾-2020款 380TSI")), picked.get());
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
        picker.setOnVehicleSelect(list -> {
            picked.set(list);
            return Unit.INSTANCE;
        });
        Application app = RuntimeEnvironment.getApplication();
        WhiteContainerActivity.Companion.start(picker, app);
        Intent host = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(WhiteContainerActivity.class, host).setup();
        waitFor(() -> picker.isAdded() && picker.getView() != null && picker.brandAdapter.getCount() >= 3);
        return picker;
    }

    private static void save(VehicleSelectFragment picker) {
        CenterToolBar toolBar = picker.requireView().findViewById(R.id.toolBar);
        toolBar.getMenu().performIdentifierAction(R.id.menu_item_save, 0);
    }

    /** Logs the shop manager in through the app's repository, which stores the session. */
    static void signIn(StandInServer server) {
        server.useAsHttpProxy();
        RepositoryKt.getRepository().login("", "", "shop_manager", "Passw0rd!").blockingFirst();
    }

    /** Runs the main looper until the condition holds (requests run on io threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // views or data not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
