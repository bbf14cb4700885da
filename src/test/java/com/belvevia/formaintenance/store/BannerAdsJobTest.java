/*
 * Opens the store's banner page, goes to its application records and opens the ad under review,
 * which carries its template's place and its name. It then withdraws the ad through the confirm
 * dialog and waits for advertisement AD1 to reach state "0" on the server.
 */
package com.belvevia.formaintenance.store;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.personal.stroe.ShopBannerFragment;
import com.belvevia.formaintenance.v4.personal.stroe.ShopBannerRecordDetailsActivity;
import com.belvevia.formaintenance.v4.personal.stroe.ShopBannerRecordListActivity;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.arch.ui.widget.CenterToolBar;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Banner ads (store page → 广告图 → 申请记录): the review list shows the store's ad with the
 * medium and place of its template; withdrawing the one under review sets it withdrawn on the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdsJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void withdrawingAnAdUnderReview() {
        ShopBannerFragment banner = new ShopBannerFragment();
        banner.setCommitInfo(0);
        WhiteContainerActivity host = Backend.open(banner);
        banner.requireView().<CenterToolBar>findViewById(R.id.toolBar).getMenu()
                .performIdentifierAction(R.id.menu_item_record_banner_shop, 0);

        ShopBannerRecordListActivity records = Backend.top(host, ShopBannerRecordListActivity.class);
        ViewPager pager = records.requireView().findViewById(R.id.viewPager);
        // The child count is checked first because rows reads the pager's first child.
        waitFor(() -> pager.getChildCount() > 0 && rows(pager).getAdapter().getItemCount() >= 2); // header and the ad
        RecyclerView list = rows(pager);
        // Measuring and laying out at 1080×1920 creates the child views, so child 1 is the ad row
        // after the header at 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("车主APP首页顶部", StoreScreens.text(list.getChildAt(1), R.id.tvTitle));
        assertEquals("冬季保养特惠", StoreScreens.text(list.getChildAt(1), R.id.tvName));
        list.getChildAt(1).findViewById(R.id.layoutMain).performClick();

        ShopBannerRecordDetailsActivity details = Backend.top(host, ShopBannerRecordDetailsActivity.class);
        TextView confirm = details.requireView().findViewById(R.id.tvConfirm);
        assertEquals("撤销申请", confirm.getText().toString());
        // Withdrawal is confirmed through the dialog's tvReSignIn view.
        confirm.performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn)).performClick();

        // The withdrawal shows only on the server, as AD1's state becoming the string "0".
        waitFor(() -> "0".equals(session.server.store().find("advertisements", "advertisementId", "AD1").get("state").getAsString()));
    }

    /** The list of the pager's first page (全部). */
    private static RecyclerView rows(ViewPager pager) {
        // The pager's first page is the 全部 tab; its rvOrders list holds the header and the
        // records.
        return ((EasyRecyclerView) pager.getChildAt(0).findViewById(R.id.rvOrders)).getRecyclerView();
    }
}
