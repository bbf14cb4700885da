package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.jallalor.mds.sdk.active.presenter.CheckAuthorsPresenter;
import com.jallalor.mds.sdk.active.views.ICheckAuthorsView;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.device.presenter.BindDevicePresenter;
import com.jallalor.mds.sdk.device.views.IBindDeviceView;
import com.jallalor.mds.sdk.httpbean.BindDeviceBean;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.user.presenter.LoginPresenter;
import com.jallalor.mds.sdk.user.view.ILoginView;
import com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: log in to the diagnostic account, bind a VCI; the vehicle authorisation check behind it
 * stays in force (binding grants no vehicle type).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class AccountDeviceJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    static class Screen implements ILoginView, IBindDeviceView, ICheckAuthorsView {
        final Activity activity;
        final SharedFileUtils prefs;
        LoginBean login;
        BindDeviceBean bound;
        boolean unauthorised;

        Screen(Activity activity) {
            this.activity = activity;
            prefs = SharedFileUtils.getInstance(activity, "host");
        }

        @Override public Activity getActivity() { return activity; }
        @Override public SharedFileUtils getSharedFileUtils() { return prefs; }
        @Override public void loginAgain() { }
        @Override public Dialog getHttpRequestProgress() { return null; }
        @Override public String getUserName() { return "shop_manager"; }
        @Override public String getPassword() { return "Passw0rd!"; }
        @Override public boolean getCheckStatus() { return true; }
        @Override public void loginSuccess(String errStr, LoginBean obj) { login = obj; }
        @Override public void loginInputError(int type) { }
        @Override public void bindFailed() { }
        @Override public void bindSuccess(BindDeviceBean bean) { bound = bean; }
        @Override public int getAddVciMastorStatus() { return 1; }
        @Override public void addDevice() { }
        @Override public String getAddVciSn() { return "986000000002"; }
        @Override public String getAddVciPairCode() { return "7C3E"; }
        @Override public void showUnAuthorsDialog() { unauthorised = true; }
    }

    @Test
    public void loggedInUserBindsAVciButGetsNoVehicleTypeAuthorised() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DBVciVehicleAuthorManager.getInstance().init(tmp.getRoot().getPath());
        final Screen screen = new Screen(activity);

        new LoginPresenter(activity, screen).loginIMS(Config.NEW_CLIENT_SERVER_BASE, "019021", 0, "");
        Wait.until(() -> screen.login != null);
        String guid = screen.prefs.getGuid();
        assertEquals(screen.login.getGuid(), guid);
        assertEquals("shop_manager", screen.prefs.getLoginUserName());

        new BindDevicePresenter(screen).bindDevice(Config.NEW_CLIENT_SERVER_BASE, "019021", guid);
        Wait.until(() -> screen.bound != null);
        assertEquals("shop_manager", backend.server.store().find("vciDevices", "vcisn", "986000000002").get("_owner").getAsString());

        assertFalse(new CheckAuthorsPresenter(screen).checkAuthorsForVciSn("30001", "986000000002"));
        assertTrue(screen.unauthorised);
    }
}
