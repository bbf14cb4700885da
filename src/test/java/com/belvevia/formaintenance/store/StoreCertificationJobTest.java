/*
 * Both flows work on the server's businesses record B1001. setUp rewrites its _certified object so
 * the certification reads as refused before any screen opens. The first flow goes from the store
 * page's verify-state label to the certification page, resubmits it, and expects the submitted
 * page and a changed server record. The second removes one photo entry from the record, then goes
 * through the store page to the photos page. There it picks a gallery image into the rest slot,
 * submits, and checks every stored photo entry.
 */
package com.belvevia.formaintenance.store;

import android.widget.Button;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.widget.PicAuthView;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4;
import com.belvevia.formaintenance.v4.personal.stroe.ShopAuthFragment;
import com.belvevia.formaintenance.v4.personal.stroe.ShopAuthSubmitedFragment;
import com.belvevia.formaintenance.v4.personal.stroe.ShopMineFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Store certification: a refused certification offers "重新提交"; resubmitting the pictures
 * the server holds (nothing local to upload) puts it under review and shows the submitted page.
 * Store photos (金粉店风采): a photo picked for the empty rest-area slot is uploaded and stored
 * under review beside the photos kept.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreCertificationJobTest {
    /**
     * session.server.store() is both the seed that setUp changes and the record the tests check
     * afterwards.
     */
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Before
    public void setUp() throws Exception {
        // The edits are made in place on the object that find returns; the screens opened later
        // must read these values for the refused state to show.
        JsonObject cert = session.server.store().find("businesses", "businessId", "B1001").getAsJsonObject("_certified");
        cert.addProperty("state", 2);
        cert.addProperty("businessState", 2);
        cert.addProperty("businessComment", "营业执照不清晰");
    }

    @Test
    public void resubmittingARefusedCertification() {
        WhiteContainerActivity host = Backend.open(new GoldStoreFragmentV4());
        GoldStoreFragmentV4 store = Backend.top(host, GoldStoreFragmentV4.class);
        // Waits until the verify-state label shows its loaded text, then taps that label to open
        // the certification page.
        waitFor(() -> "已认证".equals(StoreScreens.text(store.requireView(), R.id.edtVerifyStateVal)));
        store.requireView().findViewById(R.id.edtVerifyStateVal).performClick();

        ShopAuthFragment auth = Backend.top(host, ShopAuthFragment.class);
        Button submit = auth.requireView().findViewById(R.id.btSubmit);
        // Waiting for the button to read 重新提交 makes the click act on the loaded refused
        // certification.
        waitFor(() -> "重新提交".equals(submit.getText().toString()));
        submit.performClick();

        // The result is discarded; the call stands as the check that the submitted page is now on
        // top.
        Backend.top(host, ShopAuthSubmitedFragment.class);
        JsonObject b1001 = session.server.store().find("businesses", "businessId", "B1001");
        // After resubmission the server's _certified state must be 3, and certifiedState must read
        // "1" as a string.
        assertEquals(3, b1001.getAsJsonObject("_certified").get("state").getAsInt());
        assertEquals("1", b1001.get("certifiedState").getAsString());
    }

    @Test
    public void addingAStorePhoto() {
        JsonObject b1001 = session.server.store().find("businesses", "businessId", "B1001");
        // The seeded styleList must hold at least five entries, or remove(4) throws; the later
        // wait for five entries counts on this removal having happened first.
        b1001.getAsJsonArray("styleList").remove(4); // no rest-area photo yet
        WhiteContainerActivity host = Backend.open(new GoldStoreFragmentV4());
        GoldStoreFragmentV4 store = Backend.top(host, GoldStoreFragmentV4.class);
        waitFor(() -> "安驰汽修".equals(StoreScreens.text(store.requireView(), R.id.edtAbbreviationVal)));
        store.requireView().findViewById(R.id.edtShopStyleVal).performClick();

        ShopMineFragment photos = Backend.top(host, ShopMineFragment.class);
        PicAuthView main = photos.requireView().findViewById(R.id.pavMain);
        PicAuthView rest = photos.requireView().findViewById(R.id.pavRest);
        // The main slot gets a path only once the page has read the server's photos, so the new
        // pick is made on the loaded page.
        waitFor(() -> main.getPicPath() != null);
        StoreScreens.pickFromGallery(host, rest.findViewById(R.id.ivPic));
        waitFor(() -> rest.getPicPath() != null);
        photos.requireView().findViewById(R.id.btSubmit).performClick();

        // Polls the same b1001 object until the submit has written the list back with five
        // entries.
        waitFor(() -> b1001.getAsJsonArray("styleList").size() == 5);
        for (JsonElement e : b1001.getAsJsonArray("styleList")) {
            JsonObject photo = e.getAsJsonObject();
            // The one entry with imageType 50 is taken as the new one: it must have verifyState 20
            // and an uploaded /files/ image. All other entries must keep verifyState 10 and their
            // placeholder.png image; with four kept and one added, that gives four 10s and one 20.
            boolean added = photo.get("imageType").getAsInt() == 50;
            assertEquals(added ? 20 : 10, photo.get("verifyState").getAsInt());
            assertTrue(photo.get("styleImage").getAsString().contains(added ? "/files/" : "placeholder.png"));
        }
    }
}
