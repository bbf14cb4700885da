package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.presenter.DownloadMenuPresenter;
import com.jallalor.mds.sdk.view.IDownloadMenuView;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;
import com.jallalor.mds.sdk.xml.parser.VehicleListXmlParser;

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

/**
 * Job 1, vehicle menus: the menu entries newer than the local menu version are added to the menu
 * of all regions and their strings to the region's string table.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class MenuDownloadJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    private Integer status;

    @Test
    public void newerMenuEntryIsAddedToTheAllRegionsMenuAndTheVersionMovesOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedFileUtils prefs = SharedFileUtils.getInstance(activity, "host");
        // the bundled menu, version 3.12, lists one brand of the region
        prefs.setMenuMasterVersion(3);
        prefs.setMenuSecondVersion(12);
        WorkPath.mMenuPath = tmp.newFolder("Menu").getPath() + File.separator;
        File china = bundled("China", "BMW");
        File all = bundled("All", "China/BMW");

        DownloadMenuPresenter presenter = new DownloadMenuPresenter(view(activity, prefs));
        presenter.downloadMenu(Config.CLIENT_SERVER_URL, "019021");
        Wait.until(() -> status != null);
        assertEquals(IDownloadMenuView.INCREMENTAL_UPATE, (int) status);

        // the menu of all regions lists the new brand under its region's folder
        List<VehicleMenu> brands = new VehicleListXmlParser(StrTableParse.parse(all.getPath(), "StrTable.txt", false))
                .parseMenuList(all.getPath(), "Menu.xml", false);
        assertEquals(2, brands.size());
        assertEquals("China/KIA", brands.get(1).getPath());
        assertEquals("KIA", brands.get(1).getCaptionStrTable().getStrEnglish());
        assertEquals("KIA", StrTableParse.parse(china.getPath(), "StrTable.txt", false).get("S9").getStrEnglish());
        assertEquals(13, prefs.getMenuSecondVersion());

        // asked again with the new version: nothing newer
        status = null;
        presenter.downloadMenu(Config.CLIENT_SERVER_URL, "019021");
        Wait.until(() -> status != null);
        assertEquals(IDownloadMenuView.NO_UPDATE, (int) status);
    }

    /** A region folder of the bundled menu, listing one brand. */
    private static File bundled(String region, String path) throws Exception {
        File folder = new File(WorkPath.mMenuPath, region);
        folder.mkdirs();
        Files.write(new File(folder, "StrTable.txt").toPath(), "S1\t宝马\tBMW\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "Menu.xml").toPath(), ("<root>\n<menu caption=\"S1\" path=\"" + path
                + "\" flag=\"1\"></menu>\n</root>\n").getBytes(StandardCharsets.UTF_8));
        return folder;
    }

    private IDownloadMenuView view(Activity activity, SharedFileUtils prefs) {
        return new IDownloadMenuView() {
            @Override public void downloadMenuResult(int result, DownloadMenuBean bean) { status = result; }
            @Override public void loginAgain() { }
            @Override public Activity getActivity() { return activity; }
            @Override public SharedFileUtils getSharedFileUtils() { return prefs; }
            @Override public Dialog getHttpRequestProgress() { return null; }
        };
    }
}
