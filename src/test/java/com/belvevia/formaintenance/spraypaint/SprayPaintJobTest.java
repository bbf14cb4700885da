/*
 * Exercises the spray-paint scheme screens against the Session rule's server, reading the stored
 * metalSchemes rows back to see what was sent. The long test starts on the business tab, creates a
 * scheme through the create form and the vehicle picker, reads it in its details and edits it from
 * there. It then takes one scheme off the shelf, puts another back from the unshelved list and
 * deletes the last, checking each stored state value. The second test hits the create form's
 * price, name and vehicle checks and shows nothing new is stored. The helpers find bound rows and
 * labels and dig values out of the stored JSON.
 */
package com.belvevia.formaintenance.spraypaint;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment;
import com.belvevia.formaintenance.module.spraypaint.SprayPaintAdapter;
import com.belvevia.formaintenance.module.spraypaint.SprayPaintCreateOrEditFragment;
import com.belvevia.formaintenance.module.spraypaint.SprayPaintFragment;
import com.belvevia.formaintenance.module.spraypaint.SprayPaintSchemeDetailFragment;
import com.belvevia.formaintenance.module.spraypaint.SprayPaintUnShelveFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.main.busniess.BusinessFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalor.arch.ui.widget.CenterToolBar;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.belvevia.formaintenance.personal.Backend.top;
import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Spray-paint schemes from the business tab: a scheme is created from the default items with
 * the common prices and the vehicles picked by price label (the other scheme's vehicle stays out),
 * stored shelved (ims.metal.grab.addScheme), read in its details and edited from there; a shelved scheme is taken off
 * the shelf, and in the unshelved list one scheme is put back and one deleted
 * (ims.metal.grab.updateState). Also the create form's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class SprayPaintJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void aSchemeIsCreatedReadEditedUnshelvedPutBackAndDeleted() {
        // openLight hosts the fragment in a LightActivity; every later screen is found on that
        // same host with top.
        LightActivity host = Backend.openLight(new BusinessFragment());
        RecyclerView business = host.findViewById(R.id.rvBusiness);
        // Position 2 of the business list leads to the spray-paint shelf, and its holder must be
        // bound before it can be clicked.
        waitFor(() -> business.findViewHolderForAdapterPosition(2) != null);
        business.findViewHolderForAdapterPosition(2).itemView.performClick();
        SprayPaintFragment shelf = top(host, SprayPaintFragment.class);
        EasyRecyclerView shelved = shelf.requireView().findViewById(R.id.recycler);
        // The seeded shelved scheme showing up marks that the shelf has loaded.
        waitFor(() -> row(shelved, "大众全车喷漆") != null);

        // create: 3 areas, 5 panels, each with its paint and sheet-metal work
        shelf.requireView().findViewById(R.id.btCreate).performClick();
        SprayPaintCreateOrEditFragment create = top(host, SprayPaintCreateOrEditFragment.class);
        View form = create.requireView();
        // 18 rows is the full default tree: 3 areas + 5 panels + 5 × 2 works = 18. Waiting for
        // them keeps the fields from being filled before the adapter is.
        waitFor(() -> create.adapter.getCount() == 18);
        ((EditText) form.findViewById(R.id.etSchemeName)).setText("全车喷漆");
        form.findViewById(R.id.layoutDropDown).performClick();
        ((EditText) form.findViewById(R.id.etPaintOrg)).setText("650");
        ((EditText) form.findViewById(R.id.etPaintReal)).setText("580");
        // Applies the typed common paint prices (650 original, 580 discount) to the items; the
        // stored tree later shows them on the first panel's paint work.
        form.findViewById(R.id.tvCommonPrice).performClick();

        form.findViewById(R.id.layoutllVehicleSelect).performClick();
        VehicleSelectFragment picker = top(host, VehicleSelectFragment.class);
        // At least three brand entries must be loaded before the price picker row is looked up.
        waitFor(() -> picker.brandAdapter.getCount() >= 3);
        RecyclerView brands = ((EasyRecyclerView) picker.requireView().findViewById(R.id.recyclerBrand)).getRecyclerView();
        // the price picker heads the brand list: "全部", then the labels; "中高端" takes V10001
        // (disabled: the other shelved scheme has it), V10004 and V10005
        waitFor(() -> label(brands, 2) != null);
        assertEquals("中高端", label(brands, 2).getText().toString());
        label(brands, 2).performClick();
        // Waits until getC on the second entry of the first brand's first group returns true, so
        // the label click has taken effect before saving.
        waitFor(() -> picker.brandAdapter.getAllData().get(0).getS().get(0).getS().get(1).getC());
        ((CenterToolBar) picker.requireView().findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        TextView vehicles = form.findViewById(R.id.tvVehicle);
        // The picked vehicles are written back into the form; the text containing 帕萨特 is the sign
        // the picker has saved and closed.
        waitFor(() -> vehicles.getText().toString().contains("帕萨特"));

        form.findViewById(R.id.btOk).performClick();
        waitFor(() -> "创建方案成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> row(shelved, "全车喷漆") != null);
        JsonObject stored = scheme("全车喷漆");
        // 30 is the state a new scheme is stored with, and the one a scheme put back on the shelf
        // gets later. Taking it off the shelf gives 20, and deleting gives 10.
        assertEquals(30, stored.get("state").getAsInt());
        assertTrue(ids(stored).contains("V10004") && ids(stored).contains("V10005"));
        // V10001 stays out because the other shelved scheme already holds it.
        assertFalse(ids(stored).contains("V10001"));
        // work(stored, 0, 0) is the first work of area 0's first panel, the paint, which carries
        // the common prices.
        JsonObject bumper = work(stored, 0, 0);
        assertEquals("喷漆", bumper.get("title").getAsString());
        assertEquals(650, bumper.get("originalPrice").getAsInt());
        assertEquals(580, bumper.get("discountPrice").getAsInt());
        // The second work of that panel is not set by the typed paint prices and stays at 900.
        assertEquals(900, work(stored, 0, 1).get("originalPrice").getAsInt());

        // its details (SprayPaintDetailFragment loads them and hands on to the scheme details)
        row(shelved, "全车喷漆").findViewById(R.id.tvDetail).performClick();
        SprayPaintSchemeDetailFragment detail = top(host, SprayPaintSchemeDetailFragment.class);
        TextView detailVehicles = detail.requireView().findViewById(R.id.tvVehicle);
        waitFor(() -> detailVehicles.getText().toString().contains("帕萨特"));
        assertEquals("全车喷漆", ((EditText) detail.requireView().findViewById(R.id.etSchemeName)).getText().toString());

        // edited from its details: renamed, its vehicles and prices kept
        CenterToolBar detailBar = detail.requireView().findViewById(R.id.toolBar);
        // Waits for the toolbar menu to hold the edit item before invoking it.
        waitFor(() -> detailBar.getMenu().findItem(R.id.menu_item_edit) != null);
        detailBar.getMenu().performIdentifierAction(R.id.menu_item_edit, 0);
        SprayPaintCreateOrEditFragment edit = top(host, SprayPaintCreateOrEditFragment.class);
        EditText name = edit.requireView().findViewById(R.id.etSchemeName);
        waitFor(() -> "全车喷漆".equals(name.getText().toString()) && edit.adapter.getCount() == 18);
        // Number and vehicle ids come from the copy stored before the edit, so the edit can be
        // checked to keep them.
        String number = stored.get("schemeNumber").getAsString();
        List<String> vehicleIds = ids(stored);
        name.setText("全车喷漆套餐");
        ((CenterToolBar) edit.requireView().findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        waitFor(() -> "方案保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject edited = scheme("全车喷漆套餐");
        // The same schemeNumber shows the save updated the existing scheme rather than adding
        // another.
        assertEquals(number, edited.get("schemeNumber").getAsString());
        assertEquals(vehicleIds, ids(edited));
        assertEquals(580, work(edited, 0, 0).get("discountPrice").getAsInt());
        // Popping the details returns to the shelf, which must then list the new name.
        detail.pop();
        waitFor(() -> row(shelved, "全车喷漆套餐") != null);

        // off the shelf
        waitFor(() -> row(shelved, "大众全车喷漆") != null);
        // On a shelved row, btLeft asks to take the scheme off the shelf, and the dialog's
        // positive button confirms it.
        row(shelved, "大众全车喷漆").findViewById(R.id.btLeft).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, scheme("大众全车喷漆").get("state").getAsInt());
        // Only the renamed scheme is left on the shelf.
        waitFor(() -> shelf.adapter.getCount() == 1);

        ((CenterToolBar) shelf.requireView().findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_item_right, 0);
        // The unshelved list opens from the shelf toolbar's right menu item, on the same host.
        SprayPaintUnShelveFragment off = top(host, SprayPaintUnShelveFragment.class);
        EasyRecyclerView unshelved = off.requireView().findViewById(R.id.recycler);
        waitFor(() -> row(unshelved, "大众全车喷漆") != null && row(unshelved, "本田局部喷漆") != null);

        // In the unshelved list, btRight puts a scheme back and btLeft deletes it; both confirm
        // through the dialog's tvReSignIn view.
        row(unshelved, "本田局部喷漆").findViewById(R.id.btRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn).performClick();
        waitFor(() -> "本田局部喷漆已上架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, scheme("本田局部喷漆").get("state").getAsInt());
        // The shelf underneath reloads and now holds the renamed scheme and the one put back.
        waitFor(() -> shelf.adapter.getCount() == 2);

        // the last unshelved scheme deleted: the list is left empty
        row(unshelved, "大众全车喷漆").findViewById(R.id.btLeft).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn).performClick();
        waitFor(() -> "大众全车喷漆已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, scheme("大众全车喷漆").get("state").getAsInt());
        // Deleting the last row empties the adapter and shows the list's empty view.
        waitFor(() -> off.adapter.getCount() == 0 && unshelved.getEmptyView().getVisibility() == View.VISIBLE);
    }

    @Test
    public void theCreateFormRefusesMissingPricesNameAndVehicles() {
        // Opened on its own with no scheme, so the form starts in create mode.
        LightActivity host = Backend.openLight(SprayPaintCreateOrEditFragment.Companion.create());
        SprayPaintCreateOrEditFragment create = top(host, SprayPaintCreateOrEditFragment.class);
        View form = create.requireView();
        waitFor(() -> create.adapter.getCount() == 18);

        form.findViewById(R.id.tvCommonPrice).performClick();
        // With no original price typed, applying the common prices is refused first.
        assertEquals("请输入喷漆或钣金喷漆原价", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etSprayOrg)).setText("800");
        ((EditText) form.findViewById(R.id.etSprayReal)).setText("850");
        // A discount of 850 above the 800 original is refused in turn.
        form.findViewById(R.id.tvCommonPrice).performClick();
        assertEquals("钣金喷漆优惠价格不能高于原价", ShadowToast.getTextOfLatestToast());

        // btOk checks the name first, then the vehicles.
        form.findViewById(R.id.btOk).performClick();
        assertEquals("请输入方案名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etSchemeName)).setText("局部喷漆");
        form.findViewById(R.id.btOk).performClick();
        assertEquals("请选择适用车型", ShadowToast.getTextOfLatestToast());
        // Still only the two seeded schemes, so none of the refused submits reached the server.
        assertEquals(2, session.server.store().list("metalSchemes").size());
    }

    /** The label at that position of the price picker heading the brand list, once bound. */
    private static TextView label(RecyclerView brands, int position) {
        // Position 0 of the brand list must already be bound: it is the price picker, whose own
        // RecyclerView holds the labels, with 全部 at 0.
        RecyclerView labels = brands.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycleView);
        RecyclerView.ViewHolder holder = labels.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (TextView) holder.itemView.findViewById(R.id.tvLabel);
    }

    /** The row of the scheme of that name, scrolled to and bound (null until then). */
    private static View row(EasyRecyclerView list, String name) {
        SprayPaintAdapter adapter = (SprayPaintAdapter) list.getAdapter();
        // Only the first row with that name is looked at. The method returns null while that row
        // is unbound or its title does not show the name yet, so callers poll it through waitFor.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).getSchemeName())) {
                // Scrolling brings the position into the layout, so a holder can be bound for it
                // on a later pass.
                list.getRecyclerView().scrollToPosition(i);
                RecyclerView.ViewHolder holder = list.getRecyclerView().findViewHolderForAdapterPosition(i);
                TextView title = holder == null ? null : holder.itemView.findViewById(R.id.tvName);
                // The title is checked too, since the holder at that position may still show an
                // earlier item.
                return title != null && name.contentEquals(title.getText()) ? holder.itemView : null;
            }
        }
        return null;
    }

    /**
     * Matches the stored scheme by exact name; a missing scheme fails the test instead of
     * returning null.
     */
    private JsonObject scheme(String name) {
        for (JsonElement s : session.server.store().list("metalSchemes")) {
            if (name.equals(s.getAsJsonObject().get("schemeName").getAsString())) {
                return s.getAsJsonObject();
            }
        }
        throw new AssertionError("no scheme " + name);
    }

    /**
     * Keeps the stored order, so two lists compare equal only when they hold the same ids in the
     * same order.
     */
    private static List<String> ids(JsonObject scheme) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : scheme.getAsJsonArray("_vehicleIds")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** The work of the first panel of an area of the stored item tree. */
    private static JsonObject work(JsonObject scheme, int area, int index) {
        // Each area's list holds panels and each panel's list holds its works. Only panel 0 is
        // read, so index picks the work within it.
        JsonArray panels = scheme.getAsJsonArray("_items").get(area).getAsJsonObject().getAsJsonArray("list");
        return panels.get(0).getAsJsonObject().getAsJsonArray("list").get(index).getAsJsonObject();
    }
}
