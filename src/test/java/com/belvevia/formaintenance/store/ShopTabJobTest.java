/*
 * Opens ShopFragment and reads the URL its WebView last loaded. It then calls the page's "Order1"
 * JavaScript interface directly, cast to ShopFragment.JSInterface3, with a WeChat pay order as
 * JSON, as the page itself would. With no WeChat app present, the fragment must toast
 * weixin_unexit. After that, WXPayEntryActivity is built from a bare intent, and it must finish
 * and toast weixin_failue. No Backend.Session rule is used, so nothing here reads the server
 * store.
 */
package com.belvevia.formaintenance.store;

import android.content.Intent;
import android.webkit.WebView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.main.shop.ShopFragment;
import com.belvevia.formaintenance.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop tab: the mall page is loaded for this client; its WeChat pay asks for an app that is not
 * installed, and a pay answer relayed by the WeChat entry (not paid) is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTabJobTest {

    @Test
    public void payingInTheMallWithoutWeChat() {
        ShopFragment shop = new ShopFragment();
        Backend.open(shop);
        WebView web = shop.requireView().findViewById(R.id.webViewShop);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is passed as the failure message, so a wrong URL shows in the report.
        assertTrue(url, url.startsWith("http://mall.example/emall-portal/index.html?"));
        // The & on both sides means customerno must sit between two other parameters, neither
        // first nor last.
        assertTrue(url, url.contains("&customerno=" + Config.CLIENT_ID + "&"));

        ((ShopFragment.JSInterface3) shadowOf(web).getJavascriptInterface("Order1"))
                .wxPay("{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\","
                        + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        // Runs the work posted to the main looper so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.weixin_unexit), ShadowToast.getTextOfLatestToast());

        // The intent carries no extras; the assertions below expect the entry activity to treat it
        // as an unpaid answer.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        ShadowLooper.idleMainLooper();
        // isFinishing being true right after setup means the activity closed itself while it was
        // being created.
        assertTrue(entry.get().isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.weixin_failue), ShadowToast.getTextOfLatestToast());
    }
}
