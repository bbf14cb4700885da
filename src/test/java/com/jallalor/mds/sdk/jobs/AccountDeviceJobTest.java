/*
 * Runs the SDK's account and device presenters against the Backend rule, with a single Screen
 * object playing every view they report to. Each presenter call is asynchronous: its callback sets
 * a field on Screen, and the test polls that field with Wait.until before asserting. State flows
 * through the "host" SharedFileUtils, where login stores the guid that bind later reads. The
 * device's authorisation lives in a DBVciVehicleAuthorManager database in a temporary folder.
 * Server-side effects are checked directly in backend.server.store().
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonArray;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.active.presenter.CheckAuthorsPresenter;
import com.jallalor.mds.sdk.active.views.ICheckAuthorsView;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.device.presenter.BindDevicePresenter;
import com.jallalor.mds.sdk.device.presenter.GetDevicesAuthor;
import com.jallalor.mds.sdk.device.views.IBindDeviceView;
import com.jallalor.mds.sdk.httpbean.BindDeviceBean;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.user.presenter.ChangePasswordPresenter;
import com.jallalor.mds.sdk.user.presenter.LoginPresenter;
import com.jallalor.mds.sdk.user.presenter.RegisterPresenter;
import com.jallalor.mds.sdk.user.view.IChangePasswordView;
import com.jallalor.mds.sdk.user.view.ILoginView;
import com.jallalor.mds.sdk.user.view.IRegisterView;
import com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The diagnostic account (register, log in, change the password; refusals read as the SDK's
 * own messages), binding a VCI, which comes back at the next login; the vehicle authorisation check
 * behind it stays in force: a bound device is refused until the store grants it a vehicle type.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class AccountDeviceJobTest {

    /**
     * This serial is used as the SN for binding, as the lookup key in the backend's vciDevices
     * records and as the key in the authorisation database.
     */
    private static final String VCI = "986000000002";
    /**
     * This Bluetooth address is what checkAuthors is given alongside the vehicle type code.
     */
    private static final String VCI_BLUETOOTH = "00:11:22:33:44:55";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    /**
     * Presenters call back into these fields, and the tests change the input fields, such as user,
     * password and pairCode, between calls to steer the next request.
     */
    static class Screen implements ILoginView, IRegisterView, IChangePasswordView, IBindDeviceView, ICheckAuthorsView {
        final Activity activity;
        final SharedFileUtils prefs;
        String user = "shop_manager";
        String password = "Passw0rd!";
        String oldPassword;
        String newPassword;
        /**
         * 7C3E is the pair code the binding accepts; the first test switches to 0000 to get a
         * refusal and then switches back.
         */
        String pairCode = "7C3E";
        LoginBean login;
        String registered;
        String passwordChanged;
        BindDeviceBean bound;
        boolean bindRefused;
        boolean unauthorised;

        Screen(Activity activity) {
            this.activity = activity;
            // The login presenter writes the guid, user name and bound VCI list into these prefs,
            // which the tests then read back.
            prefs = SharedFileUtils.getInstance(activity, "host");
        }

        @Override public Activity getActivity() { return activity; }
        @Override public SharedFileUtils getSharedFileUtils() { return prefs; }
        @Override public void loginAgain() { }
        @Override public Dialog getHttpRequestProgress() { return null; }
        @Override public String getUserName() { return user; }
        @Override public String getPassword() { return password; }
        @Override public boolean getCheckStatus() { return true; }
        @Override public void loginSuccess(String errStr, LoginBean obj) { login = obj; }
        @Override public void loginInputError(int type) { }
        @Override public String getPhoneNum() { return "13912345678"; }
        @Override public String getIdentifyCode() { return "2468"; }
        @Override public void registerResult(String code, LoginBean obj) { registered = code; }
        @Override public String getUserGuid() { return prefs.getGuid(); }
        @Override public String getOldPassword() { return oldPassword; }
        @Override public String getNewPassword() { return newPassword; }
        /**
         * The confirmation always equals the new password, so the old password is the only input a
         * test can get wrong.
         */
        @Override public String getConfirmPassword() { return newPassword; }
        @Override public void changePasswordResult(String code) { passwordChanged = code; }
        @Override public void bindFailed() { bindRefused = true; }
        @Override public void bindSuccess(BindDeviceBean bean) { bound = bean; }
        @Override public int getAddVciMastorStatus() { return 0; }
        @Override public void addDevice() { }
        @Override public String getAddVciSn() { return VCI; }
        @Override public String getAddVciPairCode() { return pairCode; }
        @Override public void showUnAuthorsDialog() { unauthorised = true; }

        void logIn() throws Exception {
            // Clearing the field first makes the wait below see this login's callback rather than
            // an earlier one, as on the second login in the first test.
            login = null;
            new LoginPresenter(activity, this).loginIMS(Config.NEW_CLIENT_SERVER_BASE, "019021", 0, "");
            Wait.until(() -> login != null);
        }

        void bind() {
            // The guid comes from prefs, so bind only works after logIn has stored it.
            new BindDevicePresenter(this).bindDevice(Config.NEW_CLIENT_SERVER_BASE, "019021", prefs.getGuid());
        }
    }

    @Test
    public void boundVciComesBackAtLoginAndIsRefusedUntilTheStoreGrantsAVehicleType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The authorisation database lives under the per-test temporary folder, so every run
        // starts with no vehicle types.
        DBVciVehicleAuthorManager.getInstance().init(tmp.getRoot().getPath());
        final Screen screen = new Screen(activity);

        screen.logIn();
        assertEquals(screen.login.getGuid(), screen.prefs.getGuid());
        assertEquals("shop_manager", screen.prefs.getLoginUserName());
        // The bound VCI list is empty before any bind.
        assertEquals("", screen.prefs.getUserBandVciList());

        // a wrong pair code: the bind is refused
        screen.pairCode = "0000";
        screen.bind();
        Wait.until(() -> screen.bindRefused);
        screen.pairCode = "7C3E";
        screen.bind();
        Wait.until(() -> screen.bound != null);
        // A successful bind records the logged-in user as the device's owner in the backend.
        assertEquals("shop_manager", backend.server.store().find("vciDevices", "vcisn", VCI).get("_owner").getAsString());

        // the next login brings the bound VCI back, with no vehicle type granted
        screen.logIn();
        // Only a fresh login refreshes the bound list in prefs with the VCI bound above.
        assertTrue(screen.prefs.getUserBandVciList().contains(VCI));
        CheckAuthorsPresenter check = new CheckAuthorsPresenter(screen);
        // With no vehicle types in the database the check fails and also raises the unauthorised
        // dialog through the view.
        assertFalse(check.checkAuthors("30001", VCI_BLUETOOTH));
        assertTrue(screen.unauthorised);

        // the store grants it VW (30001): the device's powers are asked for, and only VW passes
        JsonArray granted = new JsonArray();
        granted.add("30001");
        // The _powers array is added to the stored record that find returns, so the next
        // device-authority fetch sees the grant.
        backend.server.store().find("vciDevices", "vcisn", VCI).add("_powers", granted);
        new GetDevicesAuthor(screen).getDevicesAuthor(Config.NEW_CLIENT_SERVER_BASE);
        // The check below reads the local database, so the test waits until the fetched powers for
        // this VCI are saved there.
        Wait.until(() -> !DBVciVehicleAuthorManager.getInstance().getVciVehicleAuthorBySn(VCI).isEmpty());
        assertTrue(check.checkAuthors("30001", VCI_BLUETOOTH));
        // 30002 was never granted, so only the single code in _powers passes.
        assertFalse(check.checkAuthors("30002", VCI_BLUETOOTH));
    }

    @Test
    public void sdkAccountIsRegisteredAndItsPasswordChangedWithTheSdksOwnRefusals() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Screen screen = new Screen(activity);
        screen.user = "sdkuser1";
        screen.password = "Sdk12345";

        new RegisterPresenter(screen).register(Config.CLIENT_SERVER_URL, "019021", 3, "");
        Wait.until(() -> screen.registered != null);
        // The phone number stored for the new user comes from Screen.getPhoneNum.
        assertEquals("13912345678", backend.server.store().find("users", "username", "sdkuser1").get("tel").getAsString());
        // The same user name is registered again, so the backend refuses it as existing.
        new RegisterPresenter(screen).register(Config.CLIENT_SERVER_URL, "019021", 3, "");
        refusedWith(activity, R.string.RESPONSE_USER_EXIST);

        screen.password = "Wrong123";
        new LoginPresenter(activity, screen).loginIMS(Config.NEW_CLIENT_SERVER_BASE, "019021", 0, "");
        refusedWith(activity, R.string.RESPONSE_PWD_ERROR);
        // The refused login never called loginSuccess, so login is still null.
        assertNull(screen.login);
        screen.password = "Sdk12345";
        screen.logIn();

        screen.oldPassword = "Wrong123";
        screen.newPassword = "Sdk67890";
        new ChangePasswordPresenter(screen).changePassword(Config.CLIENT_SERVER_URL, "019021", 17, "");
        refusedWith(activity, R.string.RESPONSE_PWD_ERROR);
        screen.oldPassword = "Sdk12345";
        new ChangePasswordPresenter(screen).changePassword(Config.CLIENT_SERVER_URL, "019021", 17, "");
        Wait.until(() -> screen.passwordChanged != null);
        // After the second change succeeds, the stored password for sdkuser1 is the new one.
        assertEquals("Sdk67890", backend.server.store().find("users", "username", "sdkuser1").get("password").getAsString());
    }

    /** Waits for the SDK's toast of a refusal, then clears the toasts. */
    private static void refusedWith(Activity activity, int message) throws Exception {
        // The expected text is resolved from the SDK's own string resource, so the check follows
        // whatever wording the SDK ships.
        String text = activity.getString(message);
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
