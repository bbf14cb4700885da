package com.belvevia.formaintenance.store;

import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.personal.tech.EditTechFragment;
import com.belvevia.formaintenance.module.personal.tech.TechnicianInfoFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.arch.ui.widget.CenterToolBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * J29 technician (Mine → 技师认证): the profile shows the technician the server keeps; editing the
 * nickname and saving stores it, and the profile shows the new one after the reload.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicianJobTest {
    @Rule
    public final StoreScreens.ShopManager session = new StoreScreens.ShopManager();

    @Test
    public void editingTheNickname() {
        WhiteContainerActivity host = StoreScreens.open(new TechnicianInfoFragment());
        TechnicianInfoFragment info = StoreScreens.top(host, TechnicianInfoFragment.class);
        waitFor(() -> "王店长".equals(StoreScreens.text(info.requireView(), R.id.tech_item_1)));
        assertEquals("高级汽车维修技师", StoreScreens.text(info.requireView(), R.id.tech_item_9));
        info.requireView().<CenterToolBar>findViewById(R.id.toolBar).getMenu().performIdentifierAction(R.id.menu_item_edit, 0);

        EditTechFragment edit = StoreScreens.top(host, EditTechFragment.class);
        edit.requireView().<EditText>findViewById(R.id.tech_item_1).setText("王师傅");
        edit.requireView().<CenterToolBar>findViewById(R.id.toolBar).getMenu().performIdentifierAction(R.id.menu_item_save, 0);

        waitFor(() -> host.getTopFragment() == info && "王师傅".equals(StoreScreens.text(info.requireView(), R.id.tech_item_1)));
        assertEquals("王师傅", session.backend.server.store().find("technicians", "userName", "shop_manager").get("nickname").getAsString());
        assertEquals("1984", session.backend.server.store().find("technicians", "userName", "shop_manager").get("age").getAsString());
    }
}
