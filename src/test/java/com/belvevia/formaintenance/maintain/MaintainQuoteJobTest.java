package com.belvevia.formaintenance.maintain;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.maintain.bidding.MaintainBiddingFragment;
import com.belvevia.formaintenance.v4.maintain.quote.MaintainDiscountFragment;
import com.belvevia.formaintenance.v4.maintain.quote.MaintainProjectListFragment2;
import com.belvevia.formaintenance.v4.maintain.quote.MaintainQuoteFragment;
import com.belvevia.formaintenance.v4.maintain.quote.MaintainQuoteItemFragment;
import com.belvevia.formaintenance.v4.maintain.waitbid.MaintainWaitBidFragment;
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment;
import com.belvevia.formaintenance.view.MultiEditInputView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Quoting a maintenance bidding from the wait-bid list: a project from the shop's scheme
 * catalogue, a material from the shop's goods, labour hours and a money discount make the offer
 * the stand-in stores; the quote screen refuses an item without a picked material.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainQuoteJobTest {
    private static final String BIDDING = "BD202612130003";
    private Backend backend;
    private SupportActivity host;

    @Before
    public void signIn() throws Exception {
        backend = Backend.shopManager();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void aBiddingIsQuotedWithAProjectAMaterialAndADiscount() {
        MaintainQuoteItemFragment item = openQuote();
        item.getView().findViewById(R.id.etProjectName).performClick();
        MaintainProjectListFragment2 projects = top(MaintainProjectListFragment2.class);
        RecyclerView rows = projects.getView().findViewById(R.id.rvProjects);
        waitFor(() -> rows.getChildCount() > 1);
        rows.getChildAt(0).performClick();
        waitFor(() -> "更换机油".equals(text(item.getView(), R.id.etProjectName)));

        item.getView().findViewById(R.id.etMaterialName).performClick();
        ShopGoodsListFragment goods = top(ShopGoodsListFragment.class);
        waitFor(() -> goods.getView().findViewById(R.id.layoutItems) != null);
        goods.getView().findViewById(R.id.layoutItems).performClick();
        waitFor(() -> "嘉实多极护 5W-40 4L".equals(text(item.getView(), R.id.etMaterialName)));
        ((EditText) item.getView().findViewById(R.id.etWorkTimeNum)).setText("1.5");

        MaintainQuoteFragment quote = top(MaintainQuoteFragment.class);
        quote.getView().findViewById(R.id.btNext).performClick();
        MaintainDiscountFragment discount = top(MaintainDiscountFragment.class);
        View screen = discount.getView();
        screen.findViewById(R.id.rlMoneyDiscount).performClick();
        ((EditText) screen.findViewById(R.id.etMoney)).setText("18");
        ((MultiEditInputView) screen.findViewById(R.id.multiEditBidding)).setText("换机油送检查");
        screen.findViewById(R.id.btNext).performClick();

        top(MaintainBiddingFragment.class);
        JsonObject offer = backend.server.store().find("offers", "orderNumber", BIDDING);
        // 368 x 1 material, 60 x 1.5 labour, less 18
        assertEquals("440.00", offer.get("price").getAsString());
        JsonObject stored = offer.getAsJsonArray("_items").get(0).getAsJsonObject();
        assertEquals("更换机油", stored.get("item").getAsString());
        assertEquals("嘉实多极护 5W-40 4L", stored.getAsJsonArray("materials").get(0).getAsJsonObject().get("material").getAsString());
    }

    @Test
    public void anItemWithoutAPickedMaterialIsRefused() {
        MaintainQuoteItemFragment item = openQuote();
        ((EditText) item.getView().findViewById(R.id.etProjectName)).setText("更换机油");
        top(MaintainQuoteFragment.class).getView().findViewById(R.id.btNext).performClick();
        assertEquals("请选择项目一 材料一", ShadowToast.getTextOfLatestToast());
        assertEquals(MaintainQuoteFragment.class, host.getTopFragment().getClass());
    }

    /** The wait-bid list as the home screen opens it; its "报价" button on the maintenance bidding. */
    private MaintainQuoteItemFragment openQuote() {
        MaintainWaitBidFragment waitBid = new MaintainWaitBidFragment();
        Backend.open(waitBid);
        waitFor(() -> waitBid.getActivity() != null);
        host = (SupportActivity) waitBid.getActivity();
        waitFor(() -> quoteButton(waitBid.getView()) != null);
        quoteButton(waitBid.getView()).performClick();
        MaintainQuoteFragment quote = top(MaintainQuoteFragment.class);
        ViewPager pager = quote.getView().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> first.getView() != null && first.getView().findViewById(R.id.etMaterialName) != null);
        return (MaintainQuoteItemFragment) first;
    }

    private static View quoteButton(View list) {
        View button = list.findViewById(R.id.bt4);
        return button != null && "报价".equals(((TextView) button).getText().toString()) ? button : null;
    }

    private <T extends ISupportFragment> T top(Class<T> type) {
        waitFor(() -> type.isInstance(host.getTopFragment()) && ((Fragment) host.getTopFragment()).getView() != null);
        return type.cast(host.getTopFragment());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
