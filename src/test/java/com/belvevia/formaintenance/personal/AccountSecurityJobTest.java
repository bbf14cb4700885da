/*
 * Drives the settings and account screens through Robolectric against the server held by the
 * Backend.Session rule, which is built with tech_li and its password. setUp opens SettingActivity
 * inside a WhiteContainerActivity host, and each test walks on from there by clicking views and
 * taking the fragment on top with top(host, ...). Results are read both from the screens and from
 * the server's store, where users are looked up by username, and waitFor polls until asynchronous
 * answers have arrived. The password change runs in its own ModitfPwdActivity, built from the
 * intent it was started with, while the phone change stays inside the host as two fragments.
 */
package com.belvevia.formaintenance.personal;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.personal.AccountActivity;
import com.belvevia.formaintenance.activity.personal.ModitfPwdActivity;
import com.belvevia.formaintenance.activity.personal.SettingActivity;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.belvevia.formaintenance.v4.personal.UpdatePhoneFirstFragment;
import com.belvevia.formaintenance.v4.personal.UpdatePhoneSecondFragment;
import com.belvevia.formaintenance.widget.IosSwitch;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.personal.RecoverPasswordJobTest.find;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings and account security, from the mine tab's settings screen: the fault-content switch
 * is kept; account and security shows the account and its phone; changing the login password
 * (the new one typed twice) stores it and logs out to the login form; changing the bound phone
 * checks the password, sends a code to the new number and stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobTest {
    /**
     * These credentials must match the old password the tests type, "Tech123!", and the stored
     * user tech_li that they look up.
     */
    @Rule
    public final Backend.Session backend = new Backend.Session("tech_li", "Tech123!");
    private WhiteContainerActivity host;

    @Before
    public void setUp() {
        // Runs after the rule, so each test starts on a fresh settings screen in a host of its
        // own.
        host = Backend.open(new SettingActivity());
    }

    @Test
    public void theFaultContentSwitchIsKept() {
        SettingActivity settings = top(host, SettingActivity.class);
        IosSwitch fault = settings.getView().findViewById(R.id.swithFaultState);
        // Reads the current flag first, so the test flips it whatever value is stored, then checks
        // that the switch writes the new value through to SharedFileUtils at once, with no wait.
        boolean before = SharedFileUtils.getInstance(host).isFaultContent();
        fault.setChecked(!before);
        assertEquals(!before, SharedFileUtils.getInstance(host).isFaultContent());
    }

    @Test
    public void changeThePasswordThenLogInAgain() {
        SettingActivity settings = top(host, SettingActivity.class);
        settings.getView().findViewById(R.id.set_Relative1).performClick();
        AccountActivity account = top(host, AccountActivity.class);
        assertEquals("tech_li", ((TextView) account.getView().findViewById(R.id.account_text1)).getText().toString());
        assertEquals("13800000002", ((TextView) account.getView().findViewById(R.id.account_text2)).getText().toString());

        account.getView().findViewById(R.id.account_Relative3).performClick();
        // AccountActivity starts the password screen as an activity, not as a fragment in the
        // host, so the test takes the recorded intent and builds that activity with it.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ModitfPwdActivity.class.getName(), open.getComponent().getClassName());
        ModitfPwdActivity change = Robolectric.buildActivity(ModitfPwdActivity.class, open).setup().get();
        ((EditText) change.findViewById(R.id.pwd_edit1)).setText("Tech123!");
        ((EditText) change.findViewById(R.id.pwd_edit2)).setText("Better777");
        ((EditText) change.findViewById(R.id.pwd_edit3)).setText("Better778");
        // The new and confirm fields differ by one character, and the check is made without any
        // request, so the toast is compared at once and not waited for.
        change.findViewById(R.id.pwd_button).performClick();
        assertEquals(change.getString(R.string.toast_newpwd_confirmpwd_different), ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.pwd_edit3)).setText("Better777");
        Backend.pause(1100);
        change.findViewById(R.id.pwd_button).performClick();
        waitFor(() -> "Better777".equals(backend.server.store().find("users", "username", "tech_li").get("password").getAsString()));
        // the answer comes after the server stored it; the log-out follows it
        waitFor(() -> {
            // Each poll moves the main looper three seconds on, so posted work such as the log-out
            // that follows the answer gets run; an empty guid marks the session as cleared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return "".equals(AppProperty.Companion.getGuid());
        });
        // The login form is read from the application's shadow, not from host's.
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), form.getComponent().getClassName());
    }

    @Test
    public void theNewPasswordGoesOnlyOverTls() throws Exception {
        SettingActivity settings = top(host, SettingActivity.class);
        settings.getView().findViewById(R.id.set_Relative1).performClick();
        AccountActivity account = top(host, AccountActivity.class);
        account.getView().findViewById(R.id.account_Relative3).performClick();
        ModitfPwdActivity change = Robolectric.buildActivity(ModitfPwdActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.pwd_edit1)).setText("Tech123!");
        ((EditText) change.findViewById(R.id.pwd_edit2)).setText("Better777");
        ((EditText) change.findViewById(R.id.pwd_edit3)).setText("Better777");
        // The same change as the test above, made after Backend.blockCleartext; the test passes
        // only if the new password still reaches the store.
        Backend.blockCleartext();
        change.findViewById(R.id.pwd_button).performClick();
        waitFor(() -> "Better777".equals(backend.server.store().find("users", "username", "tech_li").get("password").getAsString()));
    }

    @Test
    public void changeTheBoundPhone() {
        SettingActivity settings = top(host, SettingActivity.class);
        settings.getView().findViewById(R.id.set_Relative1).performClick();
        AccountActivity account = top(host, AccountActivity.class);
        account.getView().findViewById(R.id.account_Relative2).performClick();

        UpdatePhoneFirstFragment first = top(host, UpdatePhoneFirstFragment.class);
        EditText password = first.getView().findViewById(R.id.edtPassword);
        // With a wrong password the flow must stay on the first step: the server's own message is
        // toasted and no UpdatePhoneSecondFragment is added.
        password.setText("Wrong999");
        first.getView().findViewById(R.id.tvNext).performClick();
        // the stand-in refuses with a code the app maps to no text of its own: its message is shown
        String refused = "密码错误";
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find(host, UpdatePhoneSecondFragment.class));

        password.setText("Tech123!");
        first.getView().findViewById(R.id.tvNext).performClick();
        Fragment second = top(host, UpdatePhoneSecondFragment.class);
        ((EditText) second.getView().findViewById(R.id.edtPhone)).setText("13911112222");
        second.getView().findViewById(R.id.tvGetCheckCode).performClick();
        // lastCode is null until the send request has been handled; the code the server issued is
        // then typed in, so no fixed code is needed.
        waitFor(() -> backend.server.store().lastCode("13911112222") != null);
        ((EditText) second.getView().findViewById(R.id.edtCheckCode)).setText(backend.server.store().lastCode("13911112222"));
        second.getView().findViewById(R.id.tvNext).performClick();

        // Waits for the server's record first and then for the second step to close, before
        // checking the cached user info and the account screen's phone label, which change after
        // the answer.
        waitFor(() -> "13911112222".equals(backend.server.store().find("users", "username", "tech_li").get("tel").getAsString()));
        waitFor(() -> find(host, UpdatePhoneSecondFragment.class) == null);
        assertEquals("13911112222", AppProperty.Companion.getUserInfo().getTelno());
        assertEquals("13911112222", ((TextView) account.getView().findViewById(R.id.account_text2)).getText().toString());
        assertTrue(find(host, UpdatePhoneFirstFragment.class) == null);
        // Unlike the password change, changing the phone leaves the guid set, so the user stays
        // logged in.
        assertFalse(AppProperty.Companion.getGuid().isEmpty());
    }
}
