package com.belvevia.formaintenance.store;

import android.webkit.WebView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.personal.AssetsFragment;
import com.belvevia.formaintenance.v4.repair.orderdetails.RepairOrderDetailsFragment;
import com.belvevia.formaintenance.v4.web.WebViewFragment;
import com.belvevia.formaintenance.widget.JbtRefreshWebView;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * J31 wallet (Mine → 虚拟金币): the account page opens for the signed-in guid, and its cash-out
 * entry for a repair order (module 1001) opens that order's details.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void aCashOutEntryOpensItsOrder() {
        AssetsFragment wallet = new AssetsFragment();
        WhiteContainerActivity host = StoreScreens.open(wallet);
        WebView web = wallet.requireView().<JbtRefreshWebView>findViewById(R.id.refreshWebView).getWebView();
        String page = "https://personal.shop.example/account?guid=" + AppProperty.Companion.getGuid();
        waitFor(() -> page.equals(shadowOf(web).getLastLoadedUrl()));

        ((WebViewFragment.AppClientImp) shadowOf(web).getJavascriptInterface("AppClient"))
                .cashOutOrderInfo("GO202612100001", "1001");
        StoreScreens.top(host, RepairOrderDetailsFragment.class);
    }
}
