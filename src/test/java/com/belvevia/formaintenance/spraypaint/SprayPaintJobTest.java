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
import static org.junit.Assert.assertTrue;

/**
 * J22 spray-paint schemes: from the business tab, a scheme is created with the common prices and
 * the vehicles picked in VehicleSelectFragment (ims.metal.grab.addScheme) and joins the shelved
 * list; a shelved scheme taken off the shelf shows in the unshelved list, where one scheme's
 * details are read, one is put back on the shelf and one deleted (ims.metal.grab.updateState).
 */
@RunWith(RobolectricTestRunner.class)
public class SprayPaintJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void aSchemeCreatedWithCommonPricesAndVehiclesJoinsTheShelf() {
        LightActivity host = Backend.openLight(new BusinessFragment());
        RecyclerView business = host.findViewById(R.id.rvBusiness);
        waitFor(() -> business.findViewHolderForAdapterPosition(2) != null);
        business.findViewHolderForAdapterPosition(2).itemView.performClick();
        SprayPaintFragment shelf = top(host, SprayPaintFragment.class);
        waitFor(() -> shelf.adapter.getCount() == 1);

        shelf.requireView().findViewById(R.id.btCreate).performClick();
        SprayPaintCreateOrEditFragment create = top(host, SprayPaintCreateOrEditFragment.class);
        View form = create.requireView();
        // 3 areas, 5 panels, each with its paint and sheet-metal work
        waitFor(() -> create.adapter.getCount() == 18);
        ((EditText) form.findViewById(R.id.etSchemeName)).setText("全车喷漆");
        ((EditText) form.findViewById(R.id.etPaintOrg)).setText("650");
        ((EditText) form.findViewById(R.id.etPaintReal)).setText("700");
        form.findViewById(R.id.tvCommonPrice).performClick();
        assertEquals("喷漆优惠价格不能高于原价", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etPaintReal)).setText("580");
        form.findViewById(R.id.tvCommonPrice).performClick();
        form.findViewById(R.id.btOk).performClick();
        assertEquals("请选择适用车型", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.layoutllVehicleSelect).performClick();
        VehicleSelectFragment picker = top(host, VehicleSelectFragment.class);
        waitFor(() -> picker.brandAdapter.getCount() >= 3);
        // the "中高端" price label: the 迈腾 of the other scheme stays out
        picker.getMPresenter().getEndVehicleByPriceLabel("2");
        waitFor(() -> picker.brandAdapter.getAllData().get(0).getS().get(0).getS().get(1).getC());
        ((CenterToolBar) picker.requireView().findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        TextView vehicles = form.findViewById(R.id.tvVehicle);
        waitFor(() -> vehicles.getText().toString().contains("迈腾"));

        form.findViewById(R.id.btOk).performClick();
        waitFor(() -> "创建方案成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shelf.adapter.getCount() == 2);
        JsonObject stored = scheme("全车喷漆");
        assertEquals(30, stored.get("state").getAsInt());
        assertTrue(ids(stored).contains("V10005"));
        assertTrue(!ids(stored).contains("V10001"));
        JsonObject bumper = work(stored, 0, 0);
        assertEquals("喷漆", bumper.get("title").getAsString());
        assertEquals(650, bumper.get("originalPrice").getAsInt());
        assertEquals(580, bumper.get("discountPrice").getAsInt());
        assertEquals(900, work(stored, 0, 1).get("originalPrice").getAsInt());
    }

    /** The row of the scheme of that name, once bound. */
    private static View row(EasyRecyclerView list, String name) {
        RecyclerView rv = list.getRecyclerView();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            TextView title = child.findViewById(R.id.tvName);
            if (title != null && name.contentEquals(title.getText())) {
                return child;
            }
        }
        return null;
    }

    private JsonObject scheme(String name) {
        for (JsonElement s : session.server.store().list("metalSchemes")) {
            if (name.equals(s.getAsJsonObject().get("schemeName").getAsString())) {
                return s.getAsJsonObject();
            }
        }
        throw new AssertionError("no scheme " + name);
    }

    private static List<String> ids(JsonObject scheme) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : scheme.getAsJsonArray("_vehicleIds")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** The work of the first panel of an area of the stored item tree. */
    private static JsonObject work(JsonObject scheme, int area, int index) {
        JsonArray panels = scheme.getAsJsonArray("_items").get(area).getAsJsonObject().getAsJsonArray("list");
        return panels.get(0).getAsJsonObject().getAsJsonArray("list").get(index).getAsJsonObject();
    }
}
