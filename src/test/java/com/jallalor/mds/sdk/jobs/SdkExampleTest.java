/*
 * Walks a host app's first start in order. SplashPresenter sets up the WorkPath folders.
 * LoadAssetsFilePresenter unpacks the bundled menu and vehicle DB into them.
 * GetNetVehicleDataPresenter then fetches the vehicle list into DBVehicleManager. The order
 * matters because each step uses paths or data that the previous one created. HostScreen is the
 * single view for all three presenters and keeps each result in a field that the test checks or
 * waits on.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.jallalor.mds.sdk.assets.ILoadAssetsFileView;
import com.jallalor.mds.sdk.assets.LoadAssetsFilePresenter;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.dbutils.x;
import com.jallalor.mds.sdk.menu.DBVehicleManager;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.presenter.GetNetVehicleDataPresenter;
import com.jallalor.mds.sdk.splash.presenter.SplashPresenter;
import com.jallalor.mds.sdk.splash.view.ISplashView;
import com.jallalor.mds.sdk.view.IGetNetVehicleDataView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The README's "Diagnostics SDK example": what a host app does on its first start. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SdkExampleTest {

    @Rule
    public Backend backend = new Backend();

    /** The host's screen: one object answering the three presenters' view interfaces. */
    static class HostScreen implements ISplashView, ILoadAssetsFileView, IGetNetVehicleDataView {
        final Activity activity;
        final SharedFileUtils prefs;
        /**
         * Boxed fields stay null until their callback runs, which tells a pending result apart
         * from a false or zero one.
         */
        Boolean pathOk;
        Boolean assetsOk;
        Integer vehicleResult;
        List<VehicleData> vehicles;

        HostScreen(Activity activity) {
            this.activity = activity;
            this.prefs = SharedFileUtils.getInstance(activity, "host");
        }

        @Override public Activity getActivity() { return activity; }
        @Override public SharedFileUtils getSharedFileUtils() { return prefs; }
        @Override public void loginAgain() { }
        @Override public Dialog getHttpRequestProgress() { return null; }
        @Override public void getAppPathResult(boolean isOk) { pathOk = isOk; }
        @Override public void showAssetsFileLoading() { }
        @Override public void loadAssetsFileResult(boolean result) { assetsOk = result; }
        @Override public void getNetVehicleDataResult(int result, List<VehicleData> data) {
            vehicles = data;
            vehicleResult = result;
        }
    }

    @Test
    public void hostPreparesTheWorkspaceUnpacksTheBundledMenuAndGetsTheVehicleList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // JbtOkHttp and x.Ext are initialised with the application before any presenter runs.
        JbtOkHttp.getInstance().init(activity.getApplication());
        x.Ext.init(activity.getApplication());
        final HostScreen host = new HostScreen(activity);

        // 1. find or make the MDS folder and the project folders under it
        new SplashPresenter(host).getAppPath(false, "JBT", "JBT");
        // pathOk is asserted with no wait, so getAppPath is expected to report before it returns.
        assertTrue(host.pathOk);
        assertTrue(new File(WorkPath.mMenuPath).isDirectory());

        // 2. unpack the menu and vehicle DB bundled in assets/menuresource
        new LoadAssetsFilePresenter(host, host.prefs).startLoading();
        Wait.until(() -> host.assetsOk != null);
        assertTrue(host.assetsOk);
        assertTrue(new File(WorkPath.mMenuPath, "DEMO/ENGINE/Main.xml").isFile());
        // The bundled menu's version 3.12 is stored as master version 3 and second version 12.
        assertEquals(3, host.prefs.getMenuMasterVersion());
        assertEquals(12, host.prefs.getMenuSecondVersion());

        // 3. the vehicle list from the server, kept in the vehicle DB
        DBVehicleManager.getInstance().init(WorkPath.mProjectPath + "Download" + File.separator);
        // The stored MD5 is sent with the request; on success it is expected to be replaced by
        // D4E5F6.
        new GetNetVehicleDataPresenter(host).getNetVehicleData(host.prefs.getNetVehicleDataMd5(),
                Config.CLIENT_SERVER_URL, "019021");
        Wait.until(() -> host.vehicleResult != null);
        assertEquals(IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_SUCCESS, (int) host.vehicleResult);
        assertEquals("D4E5F6", host.prefs.getNetVehicleDataMd5());
        // Two vehicles are kept, and a lookup by TOYOTA finds vehicle number 30002.
        assertEquals(2, DBVehicleManager.getInstance().getNetVehicleData().size());
        assertEquals("30002", DBVehicleManager.getInstance().getVehicleDataByConditions("TOYOTA").get(0).getVehiclenum());
    }
}
