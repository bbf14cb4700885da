package com.belvevia.formaintenance.v4.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.util.evenbus.EvenTag;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.belvevia.formaintenance.v4.main.busniess.BusinessFragment;
import com.belvevia.formaintenance.v4.main.busniess.BusinessShellFragment;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.belvevia.formaintenance.v4.main.index.IndexShellFragment;
import com.belvevia.formaintenance.v4.main.mine.IMSMineFragment;
import com.belvevia.formaintenance.v4.main.mine.MineShellFragment;
import com.belvevia.formaintenance.v4.main.shop.ShopFragment;
import com.google.gson.JsonObject;
import com.belvevia.formaintenance.activity.FaultDescribeActivity;
import com.belvevia.formaintenance.activity.wash.WashOrderInfoActivity;
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo;
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import cn.jpush.android.api.JPushInterface;
import cn.qqtheme.framework.utils.JBTSharedPreference;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main screen: after the login the main host shows the tab screen; each tab (home, business,
 * shop, mine) opens its screen, the Mine tab showing the store fetched at the start; the start
 * checks for an update and a tapped push opens its order (a repair bidding's, its fault description,
 * kept when the screen is re-created; an insurance bidding's, the details of the shop's stored quote).
 */
@RunWith(RobolectricTestRunner.class)
public class MainHostJobTest {
    @Rule
    public final Backend.Session backend = new Backend.Session();

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Starts the main host the way the login does (its action). */
    private MainActivity startMainHost() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(LoginActivity.ACTION_MAIN_HOST).setPackage(RuntimeEnvironment.getApplication().getPackageName()))
                .setup().get();
        waitFor(() -> mainFragment(activity) != null && mainFragment(activity).getChildFragmentManager().getFragments().size() == 4);
        return activity;
    }

    private static MainFragment mainFragment(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        return null;
    }

    /** The next activity the app was asked to start that is of the type (skipping others). */
    private static Intent started(Class<?> type) {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found.set(next);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void mainHostOpensEachTab() {
        // a store name only this start's fetch of the business info can show
        backend.server.store().find("businesses", "businessId", "B1001").addProperty("abbreviation", "安驰汽修总店");
        MainActivity activity = startMainHost();
        MainFragment main = mainFragment(activity);
        List<Class<? extends Fragment>> tabs = Arrays.asList(IndexFragment.class, BusinessFragment.class, ShopFragment.class, MineShellFragment.class);
        ViewGroup tabLayout = main.getView().findViewById(R.id.tabLayout);
        assertEquals(4, tabLayout.getChildCount());
        assertFalse(child(main, IndexFragment.class).isHidden());

        for (int i = 1; i < tabs.size(); i++) {
            tabLayout.getChildAt(i).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int j = 0; j < tabs.size(); j++) {
                assertEquals(tabs.get(j).getSimpleName(), i != j, child(main, tabs.get(j)).isHidden());
            }
        }
        // each tab built its screen when it was first shown
        RecyclerView business = child(main, BusinessFragment.class).getView().findViewById(R.id.rvBusiness);
        assertEquals(3, business.getAdapter().getItemCount());
        WebView shop = child(main, ShopFragment.class).getView().findViewById(R.id.webViewShop);
        assertTrue(shadowOf(shop).getLastLoadedUrl().startsWith("http://mall.example/emall-portal/index.html"));
        waitFor(() -> child(child(main, MineShellFragment.class), IMSMineFragment.class) != null);
        // the Mine tab: the store, and for the manager staff management and the virtual coins
        View mine = child(child(main, MineShellFragment.class), IMSMineFragment.class).requireView();
        waitFor(() -> "安驰汽修总店".contentEquals(((TextView) mine.findViewById(R.id.tvStoreName)).getText()));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layoutStaffManager).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layoutMoney).getVisibility());
    }

    @Test
    public void insideAHostClientTheMainHostShowsTheImsTabs() {
        JBTSharedPreference.addCustomAppIntProfile(AppProperty.CLIENT, AppProperty.CLIENT_HJG);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
            Fragment root = activity.getSupportFragmentManager().getFragments().get(0);
            assertTrue(root instanceof IMSIndexFragment);
            waitFor(() -> child(root, BusinessShellFragment.class) != null);
            root.getView().findViewById(R.id.tvBusiness).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(child(root, BusinessShellFragment.class).isHidden());
            assertTrue(child(root, IndexShellFragment.class).isHidden());
        } finally {
            JBTSharedPreference.addCustomAppIntProfile(AppProperty.CLIENT, AppProperty.CLIENT_QD);
        }
    }

    /** The update prompts shown so far (the dialogs with a version line). */
    private static List<String> updatePrompts() {
        List<String> versions = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView version = d.findViewById(R.id.tvVersionName);
            if (version != null) {
                versions.add(version.getText().toString());
            }
        }
        return versions;
    }

    @Test
    public void startAsksForAnUpdateOnlyWhenTheServerHasANewerVersion() {
        // the stand-in's version is the installed one (V1.0.1): no prompt for this start
        startMainHost();

        backend.server.store().obj("update").addProperty("version", "V1.0.2");
        startMainHost();
        waitFor(() -> !updatePrompts().isEmpty());
        assertEquals(Collections.singletonList("版本：V1.0.2"), updatePrompts());
    }

    @Test
    public void aForcedStoreCompletionAsksToCompleteTheStore() {
        // the server forces the completion when the user's profile and the store's are incomplete
        backend.server.store().find("users", "username", "shop_manager").remove("nickName");
        backend.server.store().find("businesses", "businessId", "B1001").remove("tel");
        startMainHost();

        waitFor(() -> completionPrompt() != null);
        TextView complete = completionPrompt().findViewById(R.id.tvReSignIn);
        assertEquals("去完善", complete.getText().toString());
        complete.performClick();
        assertNotNull(started(WhiteContainerActivity.class));
    }

    private static Dialog completionPrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView right = d.findViewById(R.id.tvReSignIn);
            if (d.isShowing() && right != null && "去完善".contentEquals(right.getText())) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void reSignInTokenEventLogsOutToTheLogin() {
        startMainHost();
        EventBus.getDefault().post(EvenTag.build("authReSignIn", null));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", AppProperty.Companion.getGuid());
        assertNotNull(started(LoginActivity.class));
    }


    /** The notification tapped, as JPush hands it to the app's receiver. */
    private static void tapPush(String msgId, int type, String orderId, String orderNum) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderNum", orderNum);
        order.addProperty("type", type);
        order.addProperty("biddingNumber", "");
        JsonObject extra = new JsonObject();
        extra.addProperty("msgId", msgId);
        extra.addProperty("msgType", 1);
        extra.add("orderMsg", order);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
    }

    @Test
    public void tappedPushOpensItsOrderAndMarksTheMessageRead() throws Exception {
        // one event bus as in a fresh process: the main screens of earlier tests in this JVM stay
        // subscribed to the default bus and would take the sticky notification first
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MainActivity main = startMainHost();

        // a repair bidding's push: its fault description
        tapPush("MSG1", OrderInfo.Companion.getTYPE_BID(), "F4001", "");
        ActivityController<FaultDescribeActivity> fault = Robolectric.buildActivity(FaultDescribeActivity.class, started(FaultDescribeActivity.class)).setup();
        assertEquals("前轮异响", ((TextView) fault.get().findViewById(R.id.describe_text)).getText().toString());
        // turned, the screen is re-created and shows it again
        assertEquals("前轮异响", ((TextView) fault.recreate().get().findViewById(R.id.describe_text)).getText().toString());
        JsonObject message = backend.server.store().find("messages", "id", "MSG1");
        waitFor(() -> message.get("readState").getAsInt() == 1);

        // a car wash order's push: the wash order screen with the stored order
        tapPush("MSG3", OrderInfo.Companion.getTYPE_WASH(), "", "WO202612130001");
        WashOrderBean wash = (WashOrderBean) started(WashOrderInfoActivity.class).getSerializableExtra("orderBean");
        assertEquals("WO202612130001", wash.getOrdernum());
        waitFor(() -> backend.server.store().find("messages", "id", "MSG3").get("readState").getAsInt() == 1);
        // 确认接单 there: the order is taken and its progress dialog closes
        WashOrderInfoActivity washScreen = Robolectric.buildActivity(WashOrderInfoActivity.class,
                new Intent(main, WashOrderInfoActivity.class).putExtra("orderBean", wash)).setup().get();
        washScreen.findViewById(R.id.btnAction).performClick();
        waitFor(() -> "已接单".contentEquals(((TextView) washScreen.findViewById(R.id.tv_order_status)).getText()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // an insurance bidding's push: its quote details on the main host, for the stored quote's offer
        tapPush("MSG4", OrderInfo.Companion.getTYPE_INSURANCE(), "", "IR202612120002");
        InsturanceQuotedDetailFragment quote = Backend.top(main, InsturanceQuotedDetailFragment.class);
        assertEquals("OF9003", quote.getOfferId());
        TextView total = quote.requireView().findViewById(R.id.tvTotalPriceVal);
        waitFor(() -> total.getText().length() > 0);
        assertEquals("¥900.00", total.getText().toString());
        assertEquals("中国人保", ((TextView) quote.requireView().findViewById(R.id.tvInsuranceCompanyVal)).getText().toString());
        assertEquals("¥900.00", ((TextView) quote.requireView().findViewById(R.id.tvTrafficPrice)).getText().toString());
        waitFor(() -> backend.server.store().find("messages", "id", "MSG4").get("readState").getAsInt() == 1);

        // a push about an insurance request not quoted yet: the app's message for an empty answer
        tapPush("MSG2", OrderInfo.Companion.getTYPE_INSURANCE(), "", "BD202612130005");
        waitFor(() -> main.getString(R.string.rsp_ims_new_no_data).equals(ShadowToast.getTextOfLatestToast()));
    }
}
