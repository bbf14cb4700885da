/*
 * Tests the shop's materials list in the mode a maintenance scheme opens it with: multi-select,
 * limited to category "1". One test expands 机油, edits the first material's price from 368 to 398,
 * and checks material "1" on the server. The other goes from the add footer to the scanner and
 * switches to typed bar-code input, searching 6901234567009. The platform product found for that
 * code fills the add screen, category 机油 is picked, and the new stored material is checked. The
 * helpers build the list, wait for it to load and lay out RecyclerViews so their children exist.
 */
package com.belvevia.formaintenance.store;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.google.gson.JsonObject;
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsAddFragment;
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsInputCodeFragment;
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment;
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsScannerActivity;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Materials (from a maintenance scheme's project: pick materials of its category): the
 * category's materials are listed; editing one's price stores it and the list reloads. "新增材料"
 * opens the scanner, whose menu switches to typing the bar code; the platform's product for it
 * fills the add screen, and with a category picked it is stored in the shop's materials.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialsJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void editingAMaterialsPrice() {
        ShopGoodsListFragment list = schemesList();
        WhiteContainerActivity host = Backend.open(list);
        RecyclerView categories = loaded(list);
        // Child 0 is the only category, 机油; child 1 is the add footer.
        View oil = categories.getChildAt(0);
        assertEquals("机油", StoreScreens.text(oil, R.id.tvMaterialCate));
        // Clicking the name expands the category. The outer list is laid out again so the nested
        // list gets space, and then the nested list is laid out itself.
        oil.findViewById(R.id.tvMaterialCate).performClick();
        layOut(categories);
        RecyclerView materials = oil.findViewById(R.id.recycleView);
        layOut(materials);
        View castrol = materials.getChildAt(0);
        assertEquals("嘉实多极护 5W-40 4L", StoreScreens.text(castrol, R.id.tvMaterialName));
        // tvEdit opens the add screen filled in with this material.
        castrol.findViewById(R.id.tvEdit).performClick();

        ShopGoodsAddFragment edit = Backend.top(host, ShopGoodsAddFragment.class);
        // The price field shows the stored 368 before it is changed.
        assertEquals("368", StoreScreens.text(edit.requireView(), R.id.edtMaterialPrice));
        edit.requireView().<EditText>findViewById(R.id.edtMaterialPrice).setText("398");
        // The save is confirmed through the dialog's tvReSignIn view.
        edit.requireView().findViewById(R.id.tvConfirm).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn)).performClick();

        // The return to the list marks the save done, and the stored price is the string "398".
        waitFor(() -> host.getTopFragment() == list);
        assertEquals("398", session.server.store().find("materials", "id", "1").get("materialPrice").getAsString());
    }

    @Test
    public void addingAMaterialFoundByItsBarCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShopGoodsListFragment list = schemesList();
        WhiteContainerActivity host = Backend.open(list);
        // The click listener is on tvAddProject's parent, so the parent is clicked.
        View footer = (View) loaded(list).findViewById(R.id.tvAddProject).getParent();
        footer.performClick();

        // The scanner is built from the start intent the footer click recorded.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShopGoodsScannerActivity scanner = Robolectric.buildActivity(ShopGoodsScannerActivity.class, scan).setup().get();
        // The menu item switches to typed input, which opens in a new host obtained with nextHost.
        shadowOf(scanner).clickMenuItem(R.id.menu_item_knot_code_input);
        WhiteContainerActivity inputHost = Backend.nextHost();
        ShopGoodsInputCodeFragment input = Backend.top(inputHost, ShopGoodsInputCodeFragment.class);
        input.requireView().<EditText>findViewById(R.id.edtRQCode).setText("6901234567009");
        input.requireView().findViewById(R.id.tvSearch).performClick();

        // The search opens the add screen back on the list's host, filled in from the platform
        // product.
        ShopGoodsAddFragment add = Backend.top(host, ShopGoodsAddFragment.class);
        assertEquals("美孚1号 0W-20 4L", StoreScreens.text(add.requireView(), R.id.edtMaterial));
        assertEquals("458", StoreScreens.text(add.requireView(), R.id.edtMaterialPrice));
        add.requireView().findViewById(R.id.tvCategory).performClick();
        // Waits until the category dialog holds its list.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recycleView) != null);
        RecyclerView cats = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        layOut(cats);
        cats.getChildAt(0).performClick(); // 机油
        assertEquals("机油", StoreScreens.text(add.requireView(), R.id.tvCategory));
        add.requireView().findViewById(R.id.tvConfirm).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn)).performClick();

        waitFor(() -> host.getTopFragment() == list);
        // The new material is found by its bar code; its category "1" is 机油, the list's own
        // category.
        JsonObject stored = session.server.store().find("materials", "barCode", "6901234567009");
        assertEquals("美孚1号 0W-20 4L", stored.get("name").getAsString());
        assertEquals("458", stored.get("materialPrice").getAsString());
        assertEquals("1", stored.get("category").getAsString());
    }

    /** The list as a scheme's project opens it to add materials (NewMaintainCreateFragment). */
    private static ShopGoodsListFragment schemesList() {
        ShopGoodsListFragment list = new ShopGoodsListFragment();
        // Multi-select mode with category "1" is how a scheme's project opens the list.
        list.setActionCode(ShopGoodsListFragment.ACTION_MULTI_SELECT);
        list.setCategory("1");
        return list;
    }

    /** The category list once loaded: 机油 and the "新增材料" footer. */
    private static RecyclerView loaded(ShopGoodsListFragment list) {
        RecyclerView categories = list.requireView().findViewById(R.id.recycleView);
        // Two items: the 机油 category and the add footer.
        waitFor(() -> categories.getAdapter().getItemCount() == 2);
        layOut(categories);
        return categories;
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        // 1080×1920 gives the list room to create children for all its items.
        list.layout(0, 0, 1080, 1920);
    }
}
