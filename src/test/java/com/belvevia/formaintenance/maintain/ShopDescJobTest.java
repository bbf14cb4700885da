package com.belvevia.formaintenance.maintain;

import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.constant.ServiceModule;
import com.belvevia.formaintenance.v4.maintain.ShopDescFragment;
import com.jallalor.arch.ui.widget.CenterToolBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The store's maintenance features (NewMaintainHomeFragment's "添加特色" → ShopDescFragment): what
 * is saved is what the screen shows next time; blank text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDescJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void savedFeaturesAreShownWhenTheScreenOpensAgain() {
        ShopDescFragment screen = open();
        text(screen).setText("原厂机油，免费检测");
        complete(screen);
        // Saving runs on io threads, so waitFor keeps idling the main looper until the success
        // toast appears.
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        ShopDescFragment again = open();
        // The field is filled only after the load request returns, so reading it at once would see
        // it empty.
        waitFor(() -> text(again).getText().length() > 0);
        assertEquals("原厂机油，免费检测", text(again).getText().toString());
    }

    @Test
    public void blankFeaturesAreRefused() {
        ShopDescFragment screen = open();
        text(screen).setText("   ");
        complete(screen);
        // This is checked without waiting: whitespace-only text is refused before any request, the
        // same way as empty text.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    private static ShopDescFragment open() {
        ShopDescFragment screen = ShopDescFragment.Companion.create(ServiceModule.MaintainSell.getValue());
        Backend.open(screen);
        // The presenter is set up apart from the view, and complete() needs both to be ready.
        waitFor(() -> screen.getView() != null && screen.getMPresenter() != null);
        return screen;
    }

    private static EditText text(ShopDescFragment screen) {
        return screen.requireView().findViewById(R.id.edtShopDesc);
    }

    private static void complete(ShopDescFragment screen) {
        CenterToolBar toolBar = screen.requireView().findViewById(R.id.toolBar);
        // performIdentifierAction runs the menu item's handler as a tap on the toolbar item would.
        toolBar.getMenu().performIdentifierAction(R.id.menu_item_complete, 0);
    }
}
