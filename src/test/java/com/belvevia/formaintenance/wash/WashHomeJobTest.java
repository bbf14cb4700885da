/*
 * Drives the car-wash screens from the business tab inside one LightActivity host. Each later
 * screen is found as the host's top screen. The wash home's card list is the screen every step
 * returns to: after an edit or an add, the test waits until the cards show what the server store
 * now holds. The menu helper reopens the wash home's pop-up for each menu entry. The card helper
 * scrolls to a position first, because a card only exists as a view once it has been bound.
 */
package com.belvevia.formaintenance.wash;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.wash.WashCardEditActivity;
import com.belvevia.formaintenance.activity.wash.WashHomeActivity;
import com.belvevia.formaintenance.activity.wash.WashServiceAddActivity;
import com.belvevia.formaintenance.activity.wash.WashSettingActivity;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.main.busniess.BusinessFragment;
import com.belvevia.formaintenance.v4.maintain.ShopDescFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalor.arch.ui.widget.CenterToolBar;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.top;
import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Car wash from the business tab: "洗车业务" opens WashHomeActivity, one card per priced wash
 * service (ims.bid.carwash.carwashList); a card's "编辑" changes its prices (echoWash,
 * updateCarWash) and "新增" adds the wash type not yet priced (addCarwashInfo), the list showing
 * what was stored; the menu's "服务设置" stores the changed settings when leaving
 * (settings, updateSetting) and "添加特色" the store's wash features (getFeature, updateFeature).
 */
@RunWith(RobolectricTestRunner.class)
public class WashHomeJobTest {
    /**
     * Each test gets a fresh session and server store, so the wash prices and settings start from
     * the same records.
     */
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void washServicesAreListedEditedAddedSetAndDescribed() {
        // The business fragment is hosted directly, and every wash screen opened from it becomes
        // the host's top screen.
        LightActivity host = Backend.openLight(new BusinessFragment());
        RecyclerView business = host.findViewById(R.id.rvBusiness);
        // Position 1 of the business list is the 洗车业务 entry; its view holder exists only after the
        // list is laid out.
        waitFor(() -> business.findViewHolderForAdapterPosition(1) != null);
        business.findViewHolderForAdapterPosition(1).itemView.performClick();

        WashHomeActivity wash = top(host, WashHomeActivity.class);
        EasyRecyclerView cards = wash.requireView().findViewById(R.id.rv_cards);
        // Card prices read as price/original. For example, the card added below with original 30
        // and price 28 shows "¥28/30", so "¥35/40" means a price of 35 and an original price of
        // 40.
        waitFor(() -> cards.getAdapter().getItemCount() == 2 && text(card(cards, 0), R.id.tv_price).equals("¥35/40"));
        assertEquals("人工普洗", text(card(cards, 0), R.id.tv_wash_type));
        // The second card is awaited on its own, because scrolling to it may bind it after this
        // call.
        waitFor(() -> "人工精洗".equals(text(card(cards, 1), R.id.tv_wash_type)));

        // a card's prices edited
        waitFor(() -> card(cards, 0) != null);
        card(cards, 0).findViewById(R.id.tv_card_edit).performClick();
        WashCardEditActivity edit = top(host, WashCardEditActivity.class);
        EditText carPrice = edit.requireView().findViewById(R.id.edt_car_normal_price);
        // The edit screen loads the current price of 35 before it is changed.
        waitFor(() -> "35".equals(carPrice.getText().toString()));
        carPrice.setText("32");
        edit.requireView().findViewById(R.id.btn_save).performClick();
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // Wash type 1 with car type 1 is the record behind the first card's car price.
        assertEquals("32", carInfo(session, 1, 1).get("price").getAsString());
        // After the save, the list shows the stored price 32 with the unchanged original 40.
        waitFor(() -> "¥32/40".equals(text(card(cards, 0), R.id.tv_price)));

        // the wash type not yet priced added
        wash.requireView().findViewById(R.id.tv_create).performClick();
        WashServiceAddActivity add = top(host, WashServiceAddActivity.class);
        View addForm = add.requireView();
        // The add screen offers only the wash type that has no prices yet.
        waitFor(() -> "电脑普洗".equals(text(addForm, R.id.tv_person_normal)));
        ((EditText) addForm.findViewById(R.id.edt_car_normal_original_price)).setText("30");
        ((EditText) addForm.findViewById(R.id.edt_car_normal_price)).setText("28");
        addForm.findViewById(R.id.btn_save).performClick();
        // The added type becomes the third card.
        waitFor(() -> cards.getAdapter().getItemCount() == 3 && "电脑普洗".equals(text(card(cards, 2), R.id.tv_wash_type)));
        assertEquals("¥28/30", text(card(cards, 2), R.id.tv_price));

        // the settings: stored when leaving with changes
        menu(wash).findViewById(R.id.tvWashSetting).performClick();
        WashSettingActivity settings = top(host, WashSettingActivity.class);
        View page = settings.requireView();
        RadioButton common2 = page.findViewById(R.id.cb_common2);
        // The settings arrive after the screen opens; common2 being checked is the sign that they
        // have loaded.
        waitFor(common2::isChecked);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_lineup_status).getVisibility());
        page.findViewById(R.id.cb_support_jbt_washcard).performClick();
        page.findViewById(R.id.cb_busy).performClick();
        // Leaving by the back icon with changes made is what sends the update; no save button is
        // used.
        page.findViewById(R.id.ivMaintainBack).performClick();
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = session.server.store().obj("washSetting");
        // After the two taps, the store holds these three values.
        assertEquals(1, stored.get("supportJbtcard").getAsInt());
        assertEquals(3, stored.get("queued").getAsInt());
        assertEquals(1, stored.get("supportAppointment").getAsInt());

        // the store's wash features
        waitFor(() -> !settings.isAdded());
        menu(wash).findViewById(R.id.tvAddShopDesc).performClick();
        ShopDescFragment features = top(host, ShopDescFragment.class);
        EditText desc = features.requireView().findViewById(R.id.edtShopDesc);
        desc.setText("泡沫精洗，内饰除尘");
        ((CenterToolBar) features.requireView().findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_item_complete, 0);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject shop = session.server.store().find("businesses", "businessId", "B1001");
        // The stored features object keeps the text under the key the app sent, "3004".
        assertEquals("泡沫精洗，内饰除尘", shop.getAsJsonObject("_features").get("3004").getAsString());
    }

    /** The stored prices of one car type of one wash service. */
    static JsonObject carInfo(Backend.Session session, int washType, int carType) {
        // Returns the first car entry that matches both types, or null when no stored service or
        // car entry matches.
        for (JsonElement s : session.server.store().list("washServices")) {
            JsonObject service = s.getAsJsonObject();
            if (service.get("washType").getAsInt() == washType) {
                JsonArray infos = service.getAsJsonArray("carWashInfo");
                for (JsonElement i : infos) {
                    if (i.getAsJsonObject().get("carType").getAsInt() == carType) {
                        return i.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The wash home's menu ("更多"): its pop-up. */
    private static View menu(WashHomeActivity wash) {
        CenterToolBar toolBar = wash.requireView().findViewById(R.id.toolBar);
        // Triggers the right-hand menu item, which shows the pop-up; the latest pop-up window
        // recorded by the application is that one.
        toolBar.getMenu().performIdentifierAction(R.id.menu_item_right, 0);
        return ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
    }

    /** The card at that position, scrolled to and bound (null until then). */
    private static View card(EasyRecyclerView cards, int position) {
        RecyclerView list = cards.getRecyclerView();
        // The list binds holders only near what is shown, so it is scrolled first. The holder may
        // still be missing until the next layout, which is why callers wait on a null card.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
