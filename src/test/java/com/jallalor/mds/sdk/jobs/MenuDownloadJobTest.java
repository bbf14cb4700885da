/*
 * Runs the SDK's menu update against the backend rule. The bundled menu is first unpacked into
 * temporary folders. DownloadMenuPresenter is then asked for newer entries, and its result comes
 * back through Screen, which stores each callback's value in the test's fields. The first test
 * checks the merged All menu, the China string table and the stored second version, then repeats
 * the request and expects NO_UPDATE. The second test rewrites China's menu with a nested brand
 * before updating. Each test unpacks first, because the presenters work on the paths that
 * unpackBundledMenu sets in WorkPath.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.jallalor.mds.sdk.assets.ILoadAssetsFileView;
import com.jallalor.mds.sdk.assets.LoadAssetsFilePresenter;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.presenter.DownloadMenuPresenter;
import com.jallalor.mds.sdk.presenter.LoadMenuXmlData;
import com.jallalor.mds.sdk.view.IDownloadMenuView;
import com.jallalor.mds.sdk.view.ILoadMenuXmlDataView;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Vehicle menus: the menu entries newer than the local menu version are added to the
 * bundled menu (assets/menuresource/menu.zip) of all regions and their strings to the region's
 * string table; the vehicle list of all regions then shows them.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class MenuDownloadJobTest {

    /**
     * A fresh temporary root for each test; unpackBundledMenu points the WorkPath project,
     * download and menu paths into it, so no test sees another's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    /**
     * status, unpacked and brands start null and are set only by the Screen callbacks; a non-null
     * value is what each wait looks for, which is why status is cleared to null before the second
     * request.
     */
    private Integer status;
    private Boolean unpacked;
    private List<VehicleMenu> brands;

    @Test
    public void newerMenuEntryIsAddedToTheBundledAllRegionsMenuAndTheVersionMovesOn() throws Exception {
        Screen screen = unpackBundledMenu();
        SharedFileUtils prefs = screen.prefs;
        // The bundled menu carries second version 12; the update below is expected to raise it to
        // 13.
        assertEquals(12, prefs.getMenuSecondVersion());

        DownloadMenuPresenter presenter = new DownloadMenuPresenter(screen);
        presenter.downloadMenu(Config.CLIENT_SERVER_URL, "019021");
        // The result arrives through downloadMenuResult, so the assertion runs only once status
        // has been set.
        Wait.until(() -> status != null);
        assertEquals(IDownloadMenuView.INCREMENTAL_UPATE, (int) status);

        // the menu of all regions stays one whole document, and the host's vehicle list
        // (LoadMenuXmlData) shows the new brand under its region's folder
        File all = new File(WorkPath.mMenuPath, "All");
        // getElementsByTagName counts menu elements at every depth, so after the merge the All
        // menu must hold exactly one menu element in the whole document.
        assertEquals(1, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(all, "Menu.xml"))
                .getElementsByTagName("menu").getLength());
        // The folder is passed with a trailing separator; the list comes back through
        // onLoadMenuXmlDataResult into brands.
        new LoadMenuXmlData(screen).loadMenuXmlData(all.getPath() + File.separator, "", false);
        Wait.until(() -> brands != null);
        assertEquals("China/KIA", brands.get(0).getPath());
        assertEquals("KIA", brands.get(0).getCaptionStrTable().getStrEnglish());
        File china = new File(WorkPath.mMenuPath, "China");
        // The new entry's caption key S9 must resolve to the English text KIA in StrTable.txt of
        // China, the region named at the start of its path China/KIA.
        assertEquals("KIA", StrTableParse.parse(china.getPath(), "StrTable.txt", false).get("S9").getStrEnglish());
        // With the stored version now 13, the repeated request below finds nothing newer and
        // reports NO_UPDATE.
        assertEquals(13, prefs.getMenuSecondVersion());

        // asked again with the new version: nothing newer
        status = null;
        presenter.downloadMenu(Config.CLIENT_SERVER_URL, "019021");
        Wait.until(() -> status != null);
        assertEquals(IDownloadMenuView.NO_UPDATE, (int) status);
    }

    @Test
    public void aRegionMenuWhoseBrandNestsModelsStillTakesTheUpdate() throws Exception {
        Screen screen = unpackBundledMenu();
        SharedFileUtils prefs = screen.prefs;
        // China's menu already lists a brand with one model under it
        Files.write(new File(WorkPath.mMenuPath, "China/Menu.xml").toPath(), ("<root>\n<menu caption=\"S1\" path=\"VW\">"
                + "<menu caption=\"S2\" path=\"VW/Golf\"></menu></menu>\n</root>\n").getBytes(StandardCharsets.UTF_8));

        new DownloadMenuPresenter(screen).downloadMenu(Config.CLIENT_SERVER_URL, "019021");
        Wait.until(() -> status != null);
        assertEquals(IDownloadMenuView.INCREMENTAL_UPATE, (int) status);
        assertEquals(13, prefs.getMenuSecondVersion());
    }

    /** The host's screen: the views of the asset loading, the menu update and the vehicle list. */
    /** The bundled menu, version 3.12, unpacked for a host screen. */
    private Screen unpackBundledMenu() throws Exception {
        // Robolectric builds and sets up a plain Activity; the SharedFileUtils store named host
        // holds the menu versions the presenters read and write.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedFileUtils prefs = SharedFileUtils.getInstance(activity, "host");
        // The WorkPath fields are static, so they are set before any presenter runs; each ends
        // with the separator so that names can be appended by plain string concatenation.
        WorkPath.mProjectPath = tmp.getRoot().getPath() + File.separator;
        WorkPath.mDownloadPath = tmp.newFolder("MenuZip").getPath() + File.separator;
        WorkPath.mMenuPath = tmp.newFolder("Menu").getPath() + File.separator;
        Screen screen = new Screen(activity, prefs);
        // startLoading unpacks the bundled menu into mMenuPath and reports through
        // loadAssetsFileResult; the wait checks only for null, so it ends on success or failure
        // alike.
        new LoadAssetsFilePresenter(screen, prefs).startLoading();
        Wait.until(() -> unpacked != null);
        return screen;
    }

    /**
     * One object serves as the view for all three presenters. Each result callback writes into the
     * enclosing test's fields, and the loading and login hooks do nothing. getHttpRequestProgress
     * returns null, so no progress dialog is supplied.
     */
    private class Screen implements ILoadAssetsFileView, IDownloadMenuView, ILoadMenuXmlDataView {
        final Activity activity;
        final SharedFileUtils prefs;

        Screen(Activity activity, SharedFileUtils prefs) {
            this.activity = activity;
            this.prefs = prefs;
        }

        @Override public void downloadMenuResult(int result, DownloadMenuBean bean) { status = result; }
        @Override public void showAssetsFileLoading() { }
        @Override public void loadAssetsFileResult(boolean ok) { unpacked = ok; }
        @Override public void showMenuLoading() { }
        @Override public void onLoadMenuXmlDataResult(List<VehicleMenu> list) { brands = list; }
        @Override public void loginAgain() { }
        @Override public Activity getActivity() { return activity; }
        @Override public SharedFileUtils getSharedFileUtils() { return prefs; }
        @Override public Dialog getHttpRequestProgress() { return null; }
    }
}
