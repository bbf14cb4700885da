/*
 * Walks the maintenance scheme screens with Robolectric against the session's backend store. The
 * first test fills the creation form step by step, then checks the scheme stored on the server and
 * the details screen. It then takes the scheme off the shelf, finds it in the off-shelf records
 * and deletes it, waiting at each step for the list adapters' data before reading or clicking. The
 * second test opens the cycle screen and reads the values the mileage wheel offers. Private
 * helpers find rows by scheme name, the first material row, the latest dialog's confirm button and
 * a NumberPicker anywhere in a view tree.
 */
package com.belvevia.formaintenance.maintain;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.adapter.MaintainHomeAdapter;
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand;
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel;
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries;
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment;
import com.belvevia.formaintenance.module.maintain.newscheme.NewMaintainFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean;
import com.belvevia.formaintenance.v4.maintain.NewMaintainCreateFragment;
import com.belvevia.formaintenance.v4.maintain.NewMaintainHomeFragment;
import com.belvevia.formaintenance.v4.maintain.NewMaintainSchemeDetailFragment;
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.arch.ui.widget.CenterToolBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.belvevia.formaintenance.personal.Backend.top;
import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Maintenance schemes (保养业务): "新增保养方案" takes a name, the vehicles picked by a price label
 * (the vehicles of other schemes left out), a material from the shop's goods for the first project
 * and the maintenance cycle, and puts the scheme on the shelf; its details name it and its
 * vehicles; 下架 moves it to the "下架记录" list, where 删除 deletes it. In the older scheme's cycle
 * settings the small service's mileage goes up to half the big one's.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainSchemeJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void createTakeOffAndDeleteAScheme() {
        NewMaintainHomeFragment home = new NewMaintainHomeFragment();
        WhiteContainerActivity host = Backend.open(home);
        RecyclerView shelf = home.requireView().findViewById(R.id.recycleView);
        // The shelf counts as loaded once an existing scheme's name is in the adapter's data.
        waitFor(() -> names(shelf).contains("大众小保养"));

        home.requireView().findViewById(R.id.tvCreate).performClick();
        NewMaintainCreateFragment create = top(host, NewMaintainCreateFragment.class);
        RecyclerView form = create.requireView().findViewById(R.id.recycleView);
        // the form, then the template's four categories
        waitFor(() -> form.getAdapter().getItemCount() == 5 && create.getMSelectedVehicleData() != null);
        View header = row(form, 0);
        ((EditText) header.findViewById(R.id.edtSchemeName)).setText("冬季保养");

        header.findViewById(R.id.tvVehicle).performClick();
        VehicleSelectFragment picker = top(host, VehicleSelectFragment.class);
        // At least three brands must be loaded before choosing vehicles by label.
        waitFor(() -> picker.brandAdapter.getCount() >= 3);
        // Called on the presenter directly, bypassing the price picker's UI.
        picker.getMPresenter().getEndVehicleByPriceLabel("2"); // the price picker's "中高端"
        waitFor(() -> anyModelChecked(picker));
        // Saving the picker returns to the form, which then lists the chosen vehicle's name.
        picker.requireView().<CenterToolBar>findViewById(R.id.toolBar).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        TextView vehicles = header.findViewById(R.id.tvVehicle);
        waitFor(() -> create.isVisible() && vehicles.getText().toString().contains("380TSI"));

        // the first project's empty material: a good of its category picked from the shop's goods
        firstMaterial(form).findViewById(R.id.edtMaterial).performClick();
        ShopGoodsListFragment goods = top(host, ShopGoodsListFragment.class);
        RecyclerView goodsRows = goods.requireView().findViewById(R.id.recycleView);
        // Waits for the goods list. Tapping row 0's category shows its items, and tapping those
        // items then fills the material field with the good.
        waitFor(() -> row(goodsRows, 0).findViewById(R.id.tvMaterialCate) != null);
        row(goodsRows, 0).findViewById(R.id.tvMaterialCate).performClick();
        waitFor(() -> row(goodsRows, 0).findViewById(R.id.layoutItems) != null);
        row(goodsRows, 0).findViewById(R.id.layoutItems).performClick();
        waitFor(() -> "嘉实多极护 5W-40 4L".contentEquals(((TextView) firstMaterial(form).findViewById(R.id.edtMaterial)).getText()));

        // the cycle: every 5000 km or 6 months, picked from the two lists
        header.findViewById(R.id.tvCircleMileage).performClick();
        // Row 0 of the mileage list; the stored dcm of "5000" below confirms the pick.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycleView), 0).performClick();
        header.findViewById(R.id.tvCircleMileageMonth).performClick();
        // Row 5 of the month list is stored as "6", so month rows start at 1.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycleView), 5).performClick();

        create.requireView().findViewById(R.id.tvConfirm).performClick();
        // Saving asks for a confirmation first.
        confirm();
        waitFor(() -> home.isVisible() && names(shelf).contains("冬季保养"));
        // Looked up by name; the stored fields use the server's own short keys.
        JsonObject stored = session.server.store().find("maintainSchemes", "name", "冬季保养");
        assertEquals("V10005", stored.getAsJsonArray("selfSchemeVehicles").get(0).getAsJsonObject().get("vn").getAsString());
        // Exactly one vehicle, V10005, is stored, the only one left after other schemes' vehicles
        // are excluded.
        assertEquals(1, stored.getAsJsonArray("selfSchemeVehicles").size());
        // The first material sits at items[0].dis[0].dms[0].
        JsonObject material = stored.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("dis").get(0)
                .getAsJsonObject().getAsJsonArray("dms").get(0).getAsJsonObject();
        assertEquals("嘉实多极护 5W-40 4L", material.get("dmn").getAsString());
        assertEquals("5000", material.get("dcm").getAsString());
        assertEquals("6", material.get("dci").getAsString());

        // the details name the scheme and its vehicle
        schemeRow(shelf, "冬季保养").findViewById(R.id.tvDetail).performClick();
        NewMaintainSchemeDetailFragment details = top(host, NewMaintainSchemeDetailFragment.class);
        RecyclerView detailList = details.requireView().findViewById(R.id.recycleView);
        waitFor(() -> "冬季保养".contentEquals(((TextView) row(detailList, 0).findViewById(R.id.tvSchemeName)).getText()));
        // The expected name is read from the stored vehicle, so the check follows whatever name
        // the server gave it.
        String vehicleName = stored.getAsJsonArray("selfSchemeVehicles").get(0).getAsJsonObject().get("na").getAsString();
        assertTrue(((TextView) row(detailList, 0).findViewById(R.id.tvVehicleName)).getText().toString().contains(vehicleName));
        // pop closes the details; home must be visible again before its rows are clicked.
        details.pop();
        waitFor(home::isVisible);

        // 下架: off the shelf, into the records
        schemeRow(shelf, "冬季保养").findViewById(R.id.tvUnUse).performClick();
        confirm();
        waitFor(() -> !names(shelf).contains("冬季保养"));
        // The stored _state of "0" is what the off-shelf step leaves.
        assertEquals("0", session.server.store().find("maintainSchemes", "name", "冬季保养").get("_state").getAsString());

        // The right menu item opens a popup, and its record entry opens another
        // NewMaintainHomeFragment listing off-shelf schemes.
        home.requireView().<CenterToolBar>findViewById(R.id.toolBar).getMenu().performIdentifierAction(R.id.menu_item_right, 0);
        ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tvUnUseRecord).performClick();
        // Waits for a second instance of the same fragment class on top, distinct from home.
        waitFor(() -> host.getTopFragment() != home && host.getTopFragment() instanceof NewMaintainHomeFragment);
        NewMaintainHomeFragment records = (NewMaintainHomeFragment) host.getTopFragment();
        RecyclerView offShelf = records.requireView().findViewById(R.id.recycleView);
        waitFor(() -> names(offShelf).contains("冬季保养"));

        // 删除 from the records
        TextView delete = schemeRow(offShelf, "冬季保养").findViewById(R.id.tvUnUse);
        // In the records list, the same button reads 删除.
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        confirm();
        waitFor(() -> !names(offShelf).contains("冬季保养"));
        // Deletion removes the scheme from the store, so the lookup returns null.
        assertNull(session.server.store().find("maintainSchemes", "name", "冬季保养"));
    }

    @Test
    public void theSmallMileageGoesUpToHalfTheBigOne() {
        // Writing 10000 into the big mileage and then tapping the small one opens a dialog with a
        // wheel.
        NewMaintainFragment cycle = top(Backend.open(new NewMaintainFragment()), NewMaintainFragment.class);
        ((TextView) cycle.requireView().findViewById(R.id.etKmBig)).setText("10000");
        cycle.requireView().findViewById(R.id.etKmSmall).performClick();

        // wheel searches the dialog's whole view tree for the picker.
        String[] offered = wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getDisplayedValues();
        // The offered values run from 500 up to 5000, which is half of 10000.
        assertEquals("500", offered[0]);
        assertEquals("5000", offered[offered.length - 1]);
    }

    /**
     * A depth-first search: the root itself, then each child in order; a non-group view ends its
     * branch, and null means the tree has no picker.
     */
    private static NumberPicker wheel(View root) {
        if (root instanceof NumberPicker) {
            return (NumberPicker) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the first material of the form's first project (its first category's). */
    private static View firstMaterial(RecyclerView form) {
        // Row 1 of the form is the first category; within it, the first project's materials list
        // is read at row 0.
        RecyclerView projects = row(form, 1).findViewById(R.id.recycleViewMaintainSchemeProject);
        return row(row(projects, 0).<RecyclerView>findViewById(R.id.recycleViewMaintainSchemeMaterial), 0);
    }

    /** The 确定 of the confirmation the screen asks. */
    private static void confirm() {
        Dialog ask = ShadowDialog.getLatestDialog();
        // The latest dialog is the one the preceding click opened.
        ask.findViewById(R.id.tvReSignIn).performClick();
    }

    /**
     * Reads the adapter's data rather than views, so rows not laid out still count.
     */
    private static List<MaintainSchemeBean> schemes(RecyclerView list) {
        return ((MaintainHomeAdapter) list.getAdapter()).getData();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (MaintainSchemeBean scheme : schemes(list)) {
            names.add(scheme.getName());
        }
        return names;
    }

    /** The list's row of the scheme with the name. */
    private static View schemeRow(RecyclerView list, String name) {
        // indexOf gives -1 when the name is missing, so callers wait for the name before calling
        // this.
        return row(list, names(list).indexOf(name));
    }

    /**
     * Walks each brand's getS() list and each of those entries' getS() list, returning true at the
     * first model whose getC() is true.
     */
    private static boolean anyModelChecked(VehicleSelectFragment picker) {
        for (VehicleBrand brand : picker.brandAdapter.getAllData()) {
            for (VehicleSeries series : brand.getS()) {
                for (VehicleModel model : series.getS()) {
                    if (model.getC()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
