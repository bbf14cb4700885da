/*
 * Checks VciUpdateManager against two locally recorded route databases, China_VW 1.0 and
 * China_BENZ 2.0, saved fresh for each test. checkUpdate(false) reports the routes to fetch
 * through updateInfoList. checkUpdate(true) downloads and merges them and then calls onFinish.
 * After that, VciDBManager, VinUtils and GetScanPathManager look VINs up in the merged data. The
 * shared listener writes each outcome into a field that the waits watch.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.scan.manager.GetScanPathManager;
import com.jallalor.mds.sdk.scan.manager.IGetScanPathManager;
import com.jallalor.mds.sdk.vin.OnVciUpdateListener;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.VciUpdateManager;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * VIN databases: the route databases on offer are checked against the local ones, and the
 * new or changed ones downloaded and merged, so their VINs are found.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class VinDbUpdateJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    private List<RouteInfo> pending;
    private boolean finished;
    /**
     * onError stores its throwable; the waits end on finish or failure, and the tests then expect
     * no failure.
     */
    private Throwable failure;

    private final OnVciUpdateListener listener = new OnVciUpdateListener() {
        @Override public void onProgress(Progress progress) { }
        @Override public void onStart() { }
        @Override public void onFinish() { finished = true; }
        @Override public void onError(Progress progress, Throwable throwable) { failure = throwable; }
        @Override public void updateInfoList(List<RouteInfo> list) { pending = list; }
    };

    @Before
    public void setUp() throws Exception {
        VinUtils.init(RuntimeEnvironment.getApplication());
        // The static project path is moved to a fresh temporary folder before the routes are
        // saved.
        WorkPath.mProjectPath = tmp.newFolder("project").getPath() + File.separator;
        // These two records are the installed versions the offer is compared with: VW at 1.0 and
        // BENZ at 2.0.
        VciDBManager.saveRouteInfos(Arrays.asList(route("China_VW", "1.0"), route("China_BENZ", "2.0")));
    }

    @Test
    public void onlyNewOrChangedRouteDatabasesAreOffered() throws Exception {
        new VciUpdateManager().checkUpdate(false, listener);
        // With false, the check ends through updateInfoList or onFinish, and the wait accepts
        // either.
        Wait.until(() -> pending != null || finished);

        List<String> offered = new ArrayList<>();
        for (RouteInfo info : pending) {
            offered.add(info.getName() + " " + info.getVersion());
        }
        // BENZ 2.0 is current; VW has a new version, BMW is not installed
        assertEquals(Arrays.asList("China_VW 1.1", "Europe_BMW 1.0"), offered);
    }

    @Test
    public void downloadedRouteDatabasesFindTheirVins() throws Exception {
        new VciUpdateManager().checkUpdate(true, listener);
        Wait.until(() -> finished || failure != null);

        assertNull(failure);
        // Each VIN is matched to the route database that contains it: one from China_VW, one from
        // Europe_BMW.
        assertEquals("China_VW", VciDBManager.checkContainsVin("LSVAB2188E2123456").getName());
        assertEquals("Europe_BMW", VciDBManager.checkContainsVin("WBAPH7180A0000001").getName());
    }

    /**
     * The one-click scan's first step: the systems a VIN activates, from the downloaded
     * activepath.db, by VDS and production-year scope; a year no row covers takes the next year's.
     */
    @Test
    public void scanFindsTheSystemsOfAVinByItsProductionYear() throws Exception {
        new VciUpdateManager().checkUpdate(true, listener);
        Wait.until(() -> finished || failure != null);

        // The two VINs differ only in the tenth character, the model-year code, and resolve to
        // different action paths.
        ActivatePathList of2014 = VinUtils.findActivatePaths("LSVAB2188E2123456");
        assertEquals(1, of2014.size());
        assertEquals("ENGINE_EA888", of2014.get(0).getActionPath());
        assertEquals("VW", of2014.get(0).getBrand());
        assertEquals("ENGINE_EA888_EVO", VinUtils.findActivatePaths("LSVAB2188F2123456").get(0).getActionPath());
    }

    /** The scan path manager hands the systems a VIN activates to its caller. */
    @Test
    public void scanPathManagerReportsTheSystemsOfAVin() throws Exception {
        new VciUpdateManager().checkUpdate(true, listener);
        Wait.until(() -> finished || failure != null);

        ActivatePathList[] found = new ActivatePathList[1];
        // The found list comes back through getScanPathResult; the error callback stores nothing,
        // so the wait ends only on a result.
        new GetScanPathManager("IMS", new IGetScanPathManager() {
            @Override public void getScanPathResult(ActivatePathList list) { found[0] = list; }
            @Override public void getScanPathError(String info) { }
        }).getScanPathList("LSVAB2188E2123456");
        Wait.until(() -> found[0] != null);

        assertEquals("ENGINE_EA888", found[0].get(0).getActionPath());
    }

    /**
     * Sets only name and version, the two fields these tests give each installed route.
     */
    private static RouteInfo route(String name, String version) {
        RouteInfo info = new RouteInfo();
        info.setName(name);
        info.setVersion(version);
        return info;
    }
}
