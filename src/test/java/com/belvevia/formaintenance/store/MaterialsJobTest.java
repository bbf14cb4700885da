package com.belvevia.formaintenance.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsAddFragment;
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * J30 materials (from a maintenance scheme's project: pick materials of its category): the
 * category's materials are listed; editing one's price stores it and the list reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialsJobTest {
    @Rule
    public final StoreScreens.ShopManager session = new StoreScreens.ShopManager();

    @Test
    public void editingAMaterialsPrice() {
        ShopGoodsListFragment list = new ShopGoodsListFragment();
        list.setActionCode(ShopGoodsListFragment.ACTION_MULTI_SELECT);
        list.setCategory("1");
        WhiteContainerActivity host = StoreScreens.open(list);
        RecyclerView categories = list.requireView().findViewById(R.id.recycleView);
        waitFor(() -> categories.getAdapter().getItemCount() == 2); // 机油 and the "新增材料" footer
        layOut(categories);
        View oil = categories.getChildAt(0);
        assertEquals("机油", StoreScreens.text(oil, R.id.tvMaterialCate));
        oil.findViewById(R.id.tvMaterialCate).performClick();
        layOut(categories);
        RecyclerView materials = oil.findViewById(R.id.recycleView);
        layOut(materials);
        View castrol = materials.getChildAt(0);
        assertEquals("嘉实多极护 5W-40 4L", StoreScreens.text(castrol, R.id.tvMaterialName));
        castrol.findViewById(R.id.tvEdit).performClick();

        ShopGoodsAddFragment edit = StoreScreens.top(host, ShopGoodsAddFragment.class);
        assertEquals("368", StoreScreens.text(edit.requireView(), R.id.edtMaterialPrice));
        edit.requireView().<EditText>findViewById(R.id.edtMaterialPrice).setText("398");
        edit.requireView().findViewById(R.id.tvConfirm).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn)).performClick();

        waitFor(() -> host.getTopFragment() == list);
        assertEquals("398", session.backend.server.store().find("materials", "id", "1").get("materialPrice").getAsString());
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
