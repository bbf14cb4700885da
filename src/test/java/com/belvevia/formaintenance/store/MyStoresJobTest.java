package com.belvevia.formaintenance.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo;
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreListManagerFragment;
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.arch.ui.widget.CenterToolBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * My stores: the store page's menu opens the manager's stores; tapping the other one and
 * confirming switches to it on the server and brings its profile into the app; a switch the
 * server refuses is told and closes the progress.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStoresJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void switchingToTheOtherStore() {
        tapAndConfirm(openStores().getChildAt(1));

        waitFor(() -> {
            BusinessInfo now = RepositoryKt.getRepository().businessInfo().getValue();
            return now != null && "安驰汽修(福田店)".equals(now.getAbbreviation());
        });
        assertEquals("B1002", session.server.store().find("users", "username", "shop_manager").get("businessId").getAsString());
    }

    @Test
    public void aRefusedSwitchClosesTheProgress() {
        RecyclerView list = openStores();
        // the manager is taken off the other store once the list is shown
        session.server.store().find("users", "username", "shop_manager").getAsJsonArray("businessIds").remove(1);
        tapAndConfirm(list.getChildAt(1));

        waitFor(() -> "无权切换到该门店".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The manager's stores, opened from the store page's menu, the other store second. */
    private static RecyclerView openStores() {
        WhiteContainerActivity host = Backend.open(new GoldStoreFragmentV4());
        GoldStoreFragmentV4 store = Backend.top(host, GoldStoreFragmentV4.class);
        waitFor(() -> "安驰汽修".equals(StoreScreens.text(store.requireView(), R.id.edtAbbreviationVal)));
        store.requireView().<CenterToolBar>findViewById(R.id.toolBar).getMenu()
                .performIdentifierAction(R.id.menu_item_employee_manager, 0);

        GoldStoreListManagerFragment stores = Backend.top(host, GoldStoreListManagerFragment.class);
        RecyclerView list = stores.requireView().findViewById(R.id.rvEmployee);
        waitFor(() -> list.getAdapter().getItemCount() == 3); // two stores and the "join a store" footer
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("安驰汽修(福田店)", StoreScreens.text(list.getChildAt(1), R.id.tvCompanyName));
        return list;
    }

    private static void tapAndConfirm(View row) {
        row.findViewById(R.id.layoutMain).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn)).performClick();
    }
}
