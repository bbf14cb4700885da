/*
 * Opens the store page, switches to its edit form from the toolbar menu, and drives the pickers
 * that the form pushes onto the same host, each found with Backend.top. setUp waits until both the
 * page and the form show the stored values, so no edit runs against an empty form. Saving goes
 * through the toolbar's save item, and results are checked by reading business B1001 from the
 * server's store. The map search is fed by setting the results of the SDK's geocoder shadow, and
 * the city-picker test looks only at the first row of the list.
 */
package com.belvevia.formaintenance.store;

import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.baidu.mapapi.SDKInitializer;
import com.belvevia.formaintenance.activity.MeBrandKindActivity;
import com.belvevia.formaintenance.activity.common.CityPickerFragment;
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.personal.stroe.ServiceAreaFragment;
import com.google.gson.JsonObject;
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreEditFragmentV4;
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4;
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.arch.ui.widget.CenterToolBar;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Store profile (Mine → 金粉店铺 → edit): the form is filled from the stored store; a changed
 * name, a brand ticked in the brand list and a scope ticked in the scope list (the seed's text is
 * none of the listed names, so it is dropped) are saved to the server, keeping the stored point,
 * and the page closes; a
 * service area found by a keyword in the map picker (the map stand-in asks Android's geocoder,
 * given its address here) is saved with its area, place and point; without a location fix the
 * map's city picker offers a retry; an emptied required field is refused with its prompt and
 * nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreProfileJobTest {
    /**
     * Signs in shop_manager, whose store is B1001, the business every check reads back.
     */
    @Rule
    public final Backend.Session session = new Backend.Session();
    private WhiteContainerActivity host;
    private GoldStoreEditFragmentV4 edit;

    @Before
    public void setUp() throws Exception {
        host = Backend.open(new GoldStoreFragmentV4());
        GoldStoreFragmentV4 store = Backend.top(host, GoldStoreFragmentV4.class);
        // The store page must have loaded before its edit menu item is used.
        waitFor(() -> "安驰汽修".equals(StoreScreens.text(store.requireView(), R.id.edtAbbreviationVal)));
        // performIdentifierAction runs the item's handler as a tap on it would.
        store.requireView().<CenterToolBar>findViewById(R.id.toolBar).getMenu().performIdentifierAction(R.id.menu_item_edit, 0);
        edit = Backend.top(host, GoldStoreEditFragmentV4.class);
        // The company name showing means the form has been filled from the store.
        waitFor(() -> "深圳安驰汽车维修有限公司".equals(StoreScreens.text(edit.requireView(), R.id.edtCompanyVal)));
    }

    @Test
    public void savingANewStoreNameAndBrand() {
        // Only changes the field; nothing is sent until save.
        edit.requireView().<EditText>findViewById(R.id.edtAbbreviationVal).setText("安驰汽修(南山店)");
        edit.requireView().findViewById(R.id.edtBrandKeyVal).performClick();
        MeBrandKindActivity brands = Backend.top(host, MeBrandKindActivity.class);
        StoreScreens.tick(brands.requireView().findViewById(R.id.bKind_listView), "本田");
        StoreScreens.menu(brands.requireView(), R.id.menu_item_sure);
        // The form shows the whole comma-joined brand list, which includes the brand just ticked.
        waitFor(() -> "本田,大众,丰田".equals(StoreScreens.text(edit.requireView(), R.id.edtBrandKeyVal)));
        edit.requireView().findViewById(R.id.edtScopeVal).performClick();
        StoreScopeFragment scopes = Backend.top(host, StoreScopeFragment.class);
        RecyclerView rows = scopes.requireView().<EasyRecyclerView>findViewById(R.id.rvStoreScope).getRecyclerView();
        // All six scope rows must be bound, and laid out, before one can be found by its text.
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((View) StoreScreens.withText(rows, "保养").getParent()).performClick();
        StoreScreens.menu(scopes.requireView(), R.id.menu_item_save);
        waitFor(() -> "保养".equals(StoreScreens.text(edit.requireView(), R.id.edtScopeVal)));
        // Abbreviation, brand and scope are saved in one request.
        save();

        waitFor(() -> host.getTopFragment() instanceof GoldStoreFragmentV4);
        assertEquals("安驰汽修(南山店)", session.server.store().find("businesses", "businessId", "B1001").get("abbreviation").getAsString());
        // The contact was not touched, so an unchanged field must keep its stored value after the
        // save.
        assertEquals("王店长", session.server.store().find("businesses", "businessId", "B1001").get("linkman").getAsString());
        assertEquals("本田,大众,丰田", session.server.store().find("businesses", "businessId", "B1001").get("brand").getAsString());
        assertEquals("保养", session.server.store().find("businesses", "businessId", "B1001").get("scope").getAsString());
        // the address was not picked again, so the stored point stays
        assertEquals("22.540,113.947", session.server.store().find("businesses", "businessId", "B1001").get("gps").getAsString());
    }

    @Test
    public void pickingTheServiceAreaOnTheMap() {
        edit.requireView().findViewById(R.id.edtAddressVal).performClick();
        ServiceAreaFragment area = Backend.top(host, ServiceAreaFragment.class);
        area.requireView().findViewById(R.id.area_linear).performClick();
        MapAddressPickerActivity map = Backend.top(host, MapAddressPickerActivity.class);
        // Each part set here comes back as a separate stored field: admin area, locality and
        // sub-locality as province, city and region, feature name as address, and the coordinates
        // as gps.
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("深圳会展中心");
        place.setAdminArea("广东省");
        place.setLocality("深圳市");
        place.setSubLocality("福田区");
        place.setAddressLine(0, "广东省深圳市福田区福华三路111号");
        place.setLatitude(22.531);
        place.setLongitude(114.059);
        // The shadow returns this list for any lookup, so the keyword search yields exactly this
        // one place.
        shadowOf(SDKInitializer.geocoder()).setFromLocation(Collections.singletonList(place));
        map.requireView().<EditText>findViewById(R.id.edtAddress).setText("会展中心");
        RecyclerView rows = map.requireView().findViewById(R.id.rvPoiSearch);
        // The single geocoder result becomes the one search row.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.layoutMain).performClick();
        // The area text joins the three admin levels with commas.
        waitFor(() -> "广东省,深圳市,福田区".equals(StoreScreens.text(area.requireView(), R.id.area_text)));
        StoreScreens.menu(area.requireView(), R.id.menu_item_sure);
        // The form's address joins the area and the feature name without separators.
        waitFor(() -> "广东省深圳市福田区深圳会展中心".equals(StoreScreens.text(edit.requireView(), R.id.edtAddressVal)));
        save();

        waitFor(() -> host.getTopFragment() instanceof GoldStoreFragmentV4);
        JsonObject stored = session.server.store().find("businesses", "businessId", "B1001");
        // The five stored fields are joined with slashes so that one assertion compares them all;
        // gps is "lat,lng".
        assertEquals("广东省/深圳市/福田区/深圳会展中心/22.531,114.059", stored.get("province").getAsString() + "/"
                + stored.get("city").getAsString() + "/" + stored.get("region").getAsString() + "/"
                + stored.get("address").getAsString() + "/" + stored.get("gps").getAsString());
    }

    @Test
    public void theCityPickerOffersARetryWhenNoFixCanBeHad() {
        edit.requireView().findViewById(R.id.edtAddressVal).performClick();
        Backend.top(host, ServiceAreaFragment.class).requireView().findViewById(R.id.area_linear).performClick();
        Backend.top(host, MapAddressPickerActivity.class).requireView().findViewById(R.id.tvCity).performClick();
        ListView cities = Backend.top(host, CityPickerFragment.class).requireView()
                .findViewById(com.zaaach.citypicker.R.id.listview_all_city);
        // Lets the city list bind its adapter before its first row is built.
        ShadowLooper.idleMainLooper();

        // Builds the first row directly from the adapter, which is the row holding the location
        // status.
        View located = cities.getAdapter().getView(0, null, cities);
        // The row's second child holds the status text.
        assertEquals("定位失败，点击重试", ((TextView) ((ViewGroup) located).getChildAt(1)).getText().toString());
    }

    @Test
    public void anEmptyContactIsRefused() {
        // A single space counts as empty for this required field.
        edit.requireView().<EditText>findViewById(R.id.edtLinkmanVal).setText(" ");
        save();
        // Lets the toast from the refused save be shown before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        // The form stays on top and the stored contact is unchanged, so nothing was sent.
        assertEquals(edit, host.getTopFragment());
        assertEquals("王店长", session.server.store().find("businesses", "businessId", "B1001").get("linkman").getAsString());
    }

    private void save() {
        // Runs the toolbar's save item, which both the saving tests and the refusal test use.
        edit.requireView().<CenterToolBar>findViewById(R.id.toolBar).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
    }
}
