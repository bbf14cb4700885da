package com.belvevia.formaintenance.v4.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.jpush.event.JPushNotificationOpenEvent;

import cn.qqtheme.framework.utils.JBTSharedPreference;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J06 main screen: after the login the main host shows the tab screen; each tab (home, business,
 * shop, mine) opens its screen, the start checks for an update and a tapped push opens its order.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHostJobTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.shopManager();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        backend.stop();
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
        assertNotNull(child(child(main, MineShellFragment.class), IMSMineFragment.class));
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
        MainActivity activity = startMainHost();

        waitFor(() -> completionPrompt() != null);
        TextView complete = completionPrompt().findViewById(R.id.tvReSignIn);
        assertEquals("去完善", complete.getText().toString());
        complete.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhiteContainerActivity.class.getName(), next.getComponent().getClassName());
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
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void tappedPushOpensItsOrderAndMarksTheMessageRead() {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "7001");
        order.addProperty("orderNum", "MO7001");
        order.addProperty("type", 11);
        order.addProperty("biddingNumber", "");
        JsonObject extra = new JsonObject();
        extra.addProperty("msgId", "MSG3");
        extra.addProperty("msgType", 1);
        extra.add("orderMsg", order);
        EventBus.getDefault().postSticky(new JPushNotificationOpenEvent(extra.toString()));

        MainActivity activity = startMainHost();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LightActivity.class.getName(), detail.getComponent().getClassName());
        JsonObject message = backend.server.store().find("messages", "id", "MSG3");
        waitFor(() -> message.get("readState").getAsInt() == 1);
    }
}
