package com.belvevia.formaintenance.store;

import android.widget.Button;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4;
import com.belvevia.formaintenance.v4.personal.stroe.ShopAuthFragment;
import com.belvevia.formaintenance.v4.personal.stroe.ShopAuthSubmitedFragment;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * J26 store certification: a refused certification offers "重新提交"; resubmitting the pictures
 * the server holds (nothing local to upload) puts it under review and shows the submitted page.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreCertificationJobTest {
    @Rule
    public final StoreScreens.ShopManager session = new StoreScreens.ShopManager();

    @Before
    public void setUp() throws Exception {
        JsonObject cert = session.backend.server.store().find("businesses", "businessId", "B1001").getAsJsonObject("_certified");
        cert.addProperty("state", 2);
        cert.addProperty("businessState", 2);
        cert.addProperty("businessComment", "营业执照不清晰");
    }

    @Test
    public void resubmittingARefusedCertification() {
        WhiteContainerActivity host = StoreScreens.open(new GoldStoreFragmentV4());
        GoldStoreFragmentV4 store = StoreScreens.top(host, GoldStoreFragmentV4.class);
        waitFor(() -> "已认证".equals(StoreScreens.text(store.requireView(), R.id.edtVerifyStateVal)));
        store.requireView().findViewById(R.id.edtVerifyStateVal).performClick();

        ShopAuthFragment auth = StoreScreens.top(host, ShopAuthFragment.class);
        Button submit = auth.requireView().findViewById(R.id.btSubmit);
        waitFor(() -> "重新提交".equals(submit.getText().toString()));
        submit.performClick();

        StoreScreens.top(host, ShopAuthSubmitedFragment.class);
        JsonObject b1001 = session.backend.server.store().find("businesses", "businessId", "B1001");
        assertEquals(3, b1001.getAsJsonObject("_certified").get("state").getAsInt());
        assertEquals("1", b1001.get("certifiedState").getAsString());
    }
}
