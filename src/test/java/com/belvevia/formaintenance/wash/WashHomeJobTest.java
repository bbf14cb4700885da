package com.belvevia.formaintenance.wash;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.wash.WashHomeActivity;
import com.belvevia.formaintenance.activity.wash.WashSettingActivity;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.main.busniess.BusinessFragment;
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
 * J21 car wash from the business tab: "洗车业务" opens WashHomeActivity, which lists one card per
 * priced wash service (ims.bid.carwash.carwashList); its menu's "服务设置" opens WashSettingActivity
 * with the stored settings, and leaving it with changes stores them (updateSetting).
 */
@RunWith(RobolectricTestRunner.class)
public class WashHomeJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void theBusinessTabListsTheWashCardsAndTheSettingsAreStored() {
        LightActivity host = Backend.openLight(new BusinessFragment());
        RecyclerView business = host.findViewById(R.id.rvBusiness);
        waitFor(() -> business.findViewHolderForAdapterPosition(1) != null);
        business.findViewHolderForAdapterPosition(1).itemView.performClick();

        WashHomeActivity wash = top(host, WashHomeActivity.class);
        EasyRecyclerView cards = wash.requireView().findViewById(R.id.rv_cards);
        waitFor(() -> cards.getAdapter().getItemCount() == 2 && cards.getRecyclerView().findViewHolderForAdapterPosition(1) != null);
        View first = cards.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("人工普洗", ((TextView) first.findViewById(R.id.tv_wash_type)).getText().toString());
        assertEquals("¥35/40", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        View second = cards.getRecyclerView().findViewHolderForAdapterPosition(1).itemView;
        assertEquals("人工精洗", ((TextView) second.findViewById(R.id.tv_wash_type)).getText().toString());

        CenterToolBar toolBar = wash.requireView().findViewById(R.id.toolBar);
        toolBar.getMenu().performIdentifierAction(R.id.menu_item_right, 0);
        ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView().findViewById(R.id.tvWashSetting).performClick();

        WashSettingActivity settings = top(host, WashSettingActivity.class);
        View page = settings.requireView();
        RadioButton common2 = page.findViewById(R.id.cb_common2);
        waitFor(common2::isChecked);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_lineup_status).getVisibility());
        ((CheckBox) page.findViewById(R.id.cb_support_jbt_washcard)).setChecked(true);
        ((RadioButton) page.findViewById(R.id.cb_busy)).setChecked(true);
        page.findViewById(R.id.ivMaintainBack).performClick();

        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = session.server.store().obj("washSetting");
        assertEquals(1, stored.get("supportJbtcard").getAsInt());
        assertEquals(3, stored.get("queued").getAsInt());
        assertEquals(1, stored.get("supportAppointment").getAsInt());
    }
}
