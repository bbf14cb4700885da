/*
 * Robolectric tests that drive the technician screens against the server records kept by the
 * Backend.Session rule, then check both the shown views and the JSON records the server stored.
 * Most flows open TechnicianInfoFragment in a WhiteContainerActivity host and wait for the profile
 * load. They then move between screens by clicking views and taking the screen now on top with
 * Backend.top. Loading and saving finish later, so each step waits with waitFor for a visible or
 * stored result before the next action. The brand-pick test instead builds ForBrandKindActivity on
 * its own, with an empty preselection.
 */
package com.belvevia.formaintenance.store;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.ForBrandKindActivity;
import com.belvevia.formaintenance.activity.MeBrandKindActivity;
import com.belvevia.formaintenance.fragment.TechnicianInfo.ServerKindFragment;
import com.belvevia.formaintenance.module.common.widget.PicAuthView;
import com.belvevia.formaintenance.module.personal.tech.EditTechFragment;
import com.belvevia.formaintenance.module.personal.tech.TechAuthFragment;
import com.belvevia.formaintenance.module.personal.tech.TechAuthSubmitedFragment;
import com.belvevia.formaintenance.module.personal.tech.TechMineFragment;
import com.belvevia.formaintenance.module.personal.tech.TechnicianInfoFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.belvevia.formaintenance.personal.Backend.pause;
import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Technician (Mine → 技师认证): the profile shows the technician the server keeps; the edit
 * screen takes a new nickname, a brand ticked in the brand list and a service ticked in the
 * service list, saves them, and the profile shows them after the reload. A refused certification
 * is resubmitted and put under review. A head image picked from the gallery is uploaded and
 * becomes the technician's; a work photo picked in the photos page (技师风采) is uploaded and
 * stored under review beside the photos kept. The brand pick confirmed before its list has loaded
 * hands back no brand.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicianJobTest {
    /**
     * Tests reach the server's records through session.server.store(), both to seed them before a
     * screen opens and to check what a save wrote.
     */
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void editingNicknameBrandsAndServices() {
        WhiteContainerActivity host = Backend.open(new TechnicianInfoFragment());
        TechnicianInfoFragment info = Backend.top(host, TechnicianInfoFragment.class);
        // The name shows only once the profile fetch has filled the view, so this wait puts the
        // edit click after the load.
        waitFor(() -> "王店长".equals(StoreScreens.text(info.requireView(), R.id.tech_item_1)));
        assertEquals("高级汽车维修技师", StoreScreens.text(info.requireView(), R.id.tech_item_9));
        StoreScreens.menu(info.requireView(), R.id.menu_item_edit);

        EditTechFragment edit = Backend.top(host, EditTechFragment.class);
        edit.requireView().<EditText>findViewById(R.id.tech_item_1).setText("王师傅");
        edit.requireView().findViewById(R.id.tech_linear_10).performClick();
        MeBrandKindActivity brands = Backend.top(host, MeBrandKindActivity.class);
        StoreScreens.tick(brands.requireView().findViewById(R.id.bKind_listView), "本田");
        // Confirming with the sure menu item hands the pick back to the edit screen, and the wait
        // below checks that the brand field was filled from it.
        StoreScreens.menu(brands.requireView(), R.id.menu_item_sure);
        waitFor(() -> "本田,大众,丰田".equals(StoreScreens.text(edit.requireView(), R.id.tech_item_10)));

        pause(1100); // the screen takes one click a second
        edit.requireView().findViewById(R.id.tech_linear_11).performClick();
        ServerKindFragment services = Backend.top(host, ServerKindFragment.class);
        StoreScreens.tick(services.requireView().findViewById(R.id.lvServiceMode), "钣金");
        StoreScreens.menu(services.requireView(), R.id.menu_item_sure);
        waitFor(() -> "机修,电路,钣金".equals(StoreScreens.text(edit.requireView(), R.id.tech_item_11)));
        // Saving goes back to the profile; the wait checks both that the info fragment is on top
        // again and that it shows the new nickname.
        StoreScreens.menu(edit.requireView(), R.id.menu_item_save);

        waitFor(() -> host.getTopFragment() == info && "王师傅".equals(StoreScreens.text(info.requireView(), R.id.tech_item_1)));
        assertEquals("本田,大众,丰田", StoreScreens.text(info.requireView(), R.id.tech_item_10));
        // find looks up the technician record by userName. Age is asserted even though the edit
        // never set it, so the save must carry it over.
        JsonObject stored = session.server.store().find("technicians", "userName", "shop_manager");
        assertEquals("王师傅", stored.get("nickname").getAsString());
        assertEquals("本田,大众,丰田", stored.get("brand").getAsString());
        assertEquals("机修,电路,钣金", stored.get("maintenanceType").getAsString());
        assertEquals("1984-06-01", stored.get("age").getAsString());
    }

    @Test
    public void confirmingABrandPickBeforeItsListHasLoadedHandsBackNoBrand() {
        // The empty for_brand extra gives no preselected brand, and the activity is only created,
        // not resumed, before its confirm button is clicked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForBrandKindActivity.class).putExtra("for_brand", "");
        ForBrandKindActivity pick = Robolectric.buildActivity(ForBrandKindActivity.class, intent).create().get();
        pick.findViewById(R.id.linearRight).performClick();
        assertTrue(pick.isFinishing());
        // Code 1 equals Activity.RESULT_FIRST_USER. Asserting "" rather than null shows the brand
        // extra is present but empty.
        assertEquals(1, shadowOf(pick).getResultCode());
        assertEquals("", shadowOf(pick).getResultIntent().getStringExtra(ForBrandKindActivity.KEY_BRAND_KIND));
    }

    @Test
    public void resubmittingARefusedCertification() {
        // getAsJsonObject returns the record's own certification object, so setting state and
        // cardFrontState to 2 changes what the screen loads. Later assertions read this same
        // object.
        JsonObject cert = session.server.store().find("technicians", "userName", "shop_manager").getAsJsonObject("_certified");
        cert.addProperty("state", 2);
        cert.addProperty("cardFrontState", 2);
        WhiteContainerActivity host = Backend.open(new TechnicianInfoFragment());
        TechnicianInfoFragment info = Backend.top(host, TechnicianInfoFragment.class);
        waitFor(() -> "王店长".equals(StoreScreens.text(info.requireView(), R.id.tech_item_1)));
        info.requireView().findViewById(R.id.tech_linear_15).performClick();

        TechAuthFragment auth = Backend.top(host, TechAuthFragment.class);
        Button submit = auth.requireView().findViewById(R.id.btSubmit);
        // The label becomes 重新提交 only after the certification loads, so the wait puts the click
        // after the load.
        waitFor(() -> "重新提交".equals(submit.getText().toString()));
        submit.performClick();

        // Reaching the submitted screen on top of the host is the check for this step.
        Backend.top(host, TechAuthSubmitedFragment.class);
        // After resubmission the certification state goes from 2 to 3, and the technician's
        // certifiedState becomes the string "1".
        assertEquals(3, cert.get("state").getAsInt());
        assertEquals("1", session.server.store().find("technicians", "userName", "shop_manager").get("certifiedState").getAsString());
    }

    @Test
    public void changingTheHeadImageAndAddingAWorkPhoto() {
        WhiteContainerActivity host = Backend.open(new TechnicianInfoFragment());
        TechnicianInfoFragment info = Backend.top(host, TechnicianInfoFragment.class);
        waitFor(() -> "王店长".equals(StoreScreens.text(info.requireView(), R.id.tech_item_1)));
        // The waits below poll fields of this one object as the uploads go through.
        JsonObject stored = session.server.store().find("technicians", "userName", "shop_manager");
        // pickFromGallery answers the image button's gallery request with a picked image. The
        // upload then replaces the placeholder head image with a path under /files/.
        StoreScreens.pickFromGallery(host, info.requireView().findViewById(R.id.tech_imageButton));
        waitFor(() -> !stored.get("headerImage").getAsString().contains("placeholder.png"));
        assertTrue(stored.get("headerImage").getAsString().contains("/files/"));

        pause(2100); // the screen takes one tap in two seconds
        info.requireView().findViewById(R.id.tech_linear_7).performClick();

        TechMineFragment mine = Backend.top(host, TechMineFragment.class);
        PicAuthView front = mine.requireView().findViewById(R.id.pavFront);
        PicAuthView work2 = mine.requireView().findViewById(R.id.pavWork2);
        // The front picture's path is set once the photos page has loaded the kept photos, so the
        // new pick and the submit come after that.
        waitFor(() -> front.getPicPath() != null);
        // The ivPic view inside the second work PicAuthView is the tap target for its gallery
        // pick.
        StoreScreens.pickFromGallery(host, work2.findViewById(R.id.ivPic));
        waitFor(() -> work2.getPicPath() != null);
        mine.requireView().findViewById(R.id.btSubmit).performClick();

        waitFor(() -> host.getTopFragment() == info);
        JsonObject frontEntry = null;
        JsonObject work2Entry = null;
        // The loop keeps the last entry with imageType 10 as frontEntry and the last with 30 as
        // work2Entry; entries of other types are ignored.
        for (JsonElement e : stored.getAsJsonArray("styleList")) {
            int type = e.getAsJsonObject().get("imageType").getAsInt();
            frontEntry = type == 10 ? e.getAsJsonObject() : frontEntry;
            work2Entry = type == 30 ? e.getAsJsonObject() : work2Entry;
        }
        assertEquals(10, frontEntry.get("verifyState").getAsInt()); // kept as it was
        assertTrue(work2Entry.get("styleImage").getAsString().contains("/files/"));
        // The newly uploaded photo is stored with verifyState 20, while the front entry still
        // holds 10.
        assertEquals(20, work2Entry.get("verifyState").getAsInt());
    }
}
