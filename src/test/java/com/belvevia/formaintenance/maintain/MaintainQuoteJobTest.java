/*
 * Walks one maintenance bidding through the quote flow. It opens the only waiting bidding, shows
 * that next is refused before a material is picked, then fills the project, material, labour,
 * home-service fee and money discount screen by screen. At the end it reads the stored offer from
 * the server store and checks its total, visit fee and items. Every step that loads data
 * asynchronously is awaited before the next step uses it.
 */
package com.belvevia.formaintenance.maintain;

import com.jallalor.arch.ui.adapter.InnerFragmentPagerAdapter;
import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.v4.bid.order.IOrder;
import com.belvevia.formaintenance.v4.maintain.bidding.MaintainBiddingFragment;
import com.belvevia.formaintenance.v4.maintain.quote.MaintainDiscountFragment;
import com.belvevia.formaintenance.v4.maintain.quote.MaintainProjectListFragment2;
import com.belvevia.formaintenance.v4.maintain.quote.MaintainQuoteFragment;
import com.belvevia.formaintenance.v4.maintain.quote.MaintainQuoteItemFragment;
import com.belvevia.formaintenance.v4.maintain.waitbid.MaintainWaitBidFragment;
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment;
import com.belvevia.formaintenance.v4.repair.homedelivery.HomeDeliveryFragment;
import com.belvevia.formaintenance.view.MultiEditInputView;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.clickButton;
import static com.belvevia.formaintenance.v4.repair.RepairScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quote a maintenance bidding: the wait-bid list's "立即报价" opens the quote; an item without a
 * picked material is refused as the screen says; a project from the shop's scheme catalogue, a
 * material from its goods, labour hours, the home-service fee and a money discount make the offer
 * the stand-in stores, which then shows under my biddings.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainQuoteJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void aBiddingIsQuotedWithAProjectAMaterialAndADiscount() {
        MaintainWaitBidFragment waitBid = new MaintainWaitBidFragment();
        WhiteContainerActivity host = Backend.open(waitBid);
        // Exactly one bidding is expected, so row 0 is the one quoted.
        waitFor(() -> waitBid.getAdapter().getCount() == 1);
        View listed = row(((EasyRecyclerView) waitBid.requireView().findViewById(R.id.recycler)).getRecyclerView(), 0);
        clickButton(listed, "立即报价");
        MaintainQuoteFragment quote = Backend.top(host, MaintainQuoteFragment.class);
        ViewPager pager = quote.requireView().findViewById(R.id.viewPager);
        // One page per item, and the page's fragment must have its view before its fields can be
        // clicked.
        waitFor(() -> pager.getAdapter().getCount() == 1);
        MaintainQuoteItemFragment item = (MaintainQuoteItemFragment) ((InnerFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> item.getView() != null);

        quote.requireView().findViewById(R.id.btNext).performClick();
        // Next checks the items first, and the toast names the first item's missing material.
        assertEquals("请选择项目一 材料一", ShadowToast.getTextOfLatestToast());

        item.requireView().findViewById(R.id.etProjectName).performClick();
        MaintainProjectListFragment2 projects = Backend.top(host, MaintainProjectListFragment2.class);
        RecyclerView projectRows = projects.requireView().findViewById(R.id.rvProjects);
        waitFor(() -> projectRows.getAdapter().getItemCount() > 1);
        // The test waits for more than one project row, then takes the first, 更换机油.
        row(projectRows, 0).performClick();
        waitFor(() -> "更换机油".equals(text(item.requireView(), R.id.etProjectName)));

        RecyclerView materials = ((EasyRecyclerView) item.requireView().findViewById(R.id.recycler)).getRecyclerView();
        row(materials, 0).findViewById(R.id.etMaterialName).performClick();
        ShopGoodsListFragment goods = Backend.top(host, ShopGoodsListFragment.class);
        RecyclerView goodsRows = goods.requireView().findViewById(R.id.recycleView);
        waitFor(() -> row(goodsRows, 0).findViewById(R.id.tvMaterialCate) != null); // not the footer alone
        // In the goods list, a category is opened first and then its goods row is picked, which
        // fills the material name.
        row(goodsRows, 0).findViewById(R.id.tvMaterialCate).performClick();
        waitFor(() -> row(goodsRows, 0).findViewById(R.id.layoutItems) != null);
        row(goodsRows, 0).findViewById(R.id.layoutItems).performClick();
        waitFor(() -> "嘉实多极护 5W-40 4L".equals(text(row(materials, 0), R.id.etMaterialName)));
        ((EditText) row(materials, 0).findViewById(R.id.etWorkTimeNum)).setText("1.5");

        // a home service: the fee screen plans the route from the shop (the home tab's position)
        // to the customer's address
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // These set the shop position that the fee screen routes from.
        RepositoryKt.getRepository().setGpsLat("22.541");
        RepositoryKt.getRepository().setGpsLng("113.950");
        Backend.pause(500); // the button takes one tap per half second
        quote.requireView().findViewById(R.id.btNext).performClick();
        HomeDeliveryFragment fee = Backend.top(host, HomeDeliveryFragment.class);
        // The distance text ends in 公里 only once the route has been worked out.
        waitFor(() -> text(fee.requireView(), R.id.tvTotalKilometres).endsWith("公里"));
        ((CheckBox) fee.requireView().findViewById(R.id.cbCommonFee)).setChecked(true);
        ((EditText) fee.requireView().findViewById(R.id.etCommonPrice)).setText("30");
        fee.requireView().findViewById(R.id.btNext).performClick();
        MaintainDiscountFragment discount = Backend.top(host, MaintainDiscountFragment.class);
        View screen = discount.requireView();
        // Chooses the money discount, whose 18 is taken off the sum.
        screen.findViewById(R.id.rlMoneyDiscount).performClick();
        ((EditText) screen.findViewById(R.id.etMoney)).setText("18");
        ((MultiEditInputView) screen.findViewById(R.id.multiEditBidding)).setContentText("换机油送检查");
        screen.findViewById(R.id.btNext).performClick();

        MaintainBiddingFragment mine = Backend.top(host, MaintainBiddingFragment.class);
        // After submitting, the flow lands on my biddings, and the offer counts as listed once
        // BD202612130003 appears there.
        waitFor(() -> mine.getAdapter().getAllData().stream()
                .anyMatch(o -> "BD202612130003".equals(((IOrder) o).getBiddingNumber())));
        JsonObject offer = session.server.store().find("offers", "orderNumber", "BD202612130003");
        // 368 x 1 material, 60 x 1.5 labour, 30 home service, less 18
        assertEquals("470.00", offer.get("price").getAsString());
        assertEquals("30", offer.getAsJsonObject("_offerInfo").get("visitPrice").getAsString());
        JsonObject stored = offer.getAsJsonArray("_items").get(0).getAsJsonObject();
        assertEquals("更换机油", stored.get("item").getAsString());
        assertEquals("嘉实多极护 5W-40 4L", stored.getAsJsonArray("materials").get(0).getAsJsonObject().get("material").getAsString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
