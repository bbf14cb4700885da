/*
 * Drives the registration screens under Robolectric against the session's server, which starts
 * with nobody signed in, and checks each outcome both on screen and in the server's store. Each
 * test builds an activity, fills its fields, clicks, and then uses Backend.waitFor, which idles
 * the main looper until a condition holds, because requests finish on io threads. The store
 * supplies the code issued for the phone and shows whether a user row was written. Clicks on the
 * same button are spaced by pauses of just over a second.
 */
package com.belvevia.formaintenance.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.RegisterPhoneActivity;
import com.belvevia.formaintenance.v4.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register: from the login form's register entry, the code is sent to the phone, the account
 * (a name with an underscore, as the name rule allows) is registered with it, the login form gets the new name back and the new account logs in. The
 * screen's checks refuse a short name, a wrong phone and a missing code before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    /**
     * Used to request the code, to read the issued code back and to match the stored user's tel;
     * it has 11 digits and starts with 1, while the refused number in the last test has 10 digits
     * and starts with 2.
     */
    private static final String PHONE = "13900001111";
    /**
     * signedOut starts only the server and skips the login, so the login form and the register
     * screen run without a session; the rule's after still stops the server and clears the proxy
     * properties.
     */
    @Rule
    public final Backend.Session session = Backend.Session.signedOut();

    @Test
    public void registerFromTheLoginFormThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets the work the activity posted during setup run before the register entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.tvLoginRegister).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is kept in open for
        // receiveResult later, which needs the same intent.
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterPhoneActivity.class.getName(), open.getComponent().getClassName());

        // Built from the captured intent, so the register screen gets whatever the login form put
        // into it.
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class, open).setup().get();
        ((EditText) register.findViewById(R.id.etUserName)).setText("garage_wu8");
        ((EditText) register.findViewById(R.id.etPassword)).setText("Secret99");
        ((EditText) register.findViewById(R.id.etPhoneNum)).setText(PHONE);
        register.findViewById(R.id.btGetCheckCode).performClick();
        // Waiting for the toast, not the store, makes sure the response has reached the screen on
        // the main thread before the code is read.
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The latest code the server issued for this number; null means the request never arrived.
        String code = session.server.store().lastCode(PHONE);
        assertNotNull(code);

        ((EditText) register.findViewById(R.id.etCheckCode)).setText(code);
        Backend.pause(1100); // the screen takes one click a second
        register.findViewById(R.id.btRegisterLogin).performClick();
        // the screen shows its notice for two seconds, then answers the login form and closes
        waitFor(() -> {
            // Each pass moves the looper clock 500 ms, so the two-second notice has run out after
            // about four passes; idle alone runs only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return register.isFinishing();
        });
        // RESULT_OK together with the stored tel shows that the registration reached the server
        // and not only the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(PHONE, session.server.store().find("users", "username", "garage_wu8").get("tel").getAsString());

        // Hands the register screen's result to the login form as if the started activity had
        // returned; this is what fills the name field.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        EditText user = login.findViewById(R.id.edtLoginUserName);
        assertEquals("garage_wu8", user.getText().toString());
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText("Secret99");
        login.findViewById(R.id.btnLogin).performClick();
        // peek leaves the intent queued, so the next line can still read its action.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.ACTION_MAIN_HOST, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void theRegistrationGoesOnlyOverTls() throws Exception {
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.etUserName)).setText("garage_wu8");
        ((EditText) register.findViewById(R.id.etPassword)).setText("Secret99");
        ((EditText) register.findViewById(R.id.etPhoneNum)).setText(PHONE);
        register.findViewById(R.id.btGetCheckCode).performClick();
        waitFor(() -> session.server.store().lastCode(PHONE) != null);
        ((EditText) register.findViewById(R.id.etCheckCode)).setText(session.server.store().lastCode(PHONE));
        Backend.pause(1100); // the screen takes one click a second
        // Set after the code is sent, so only the register request meets the closed http port.
        Backend.blockCleartext();
        register.findViewById(R.id.btRegisterLogin).performClick();
        // A register request sent over plain http would fail and this wait would end in the 30 s
        // timeout.
        waitFor(() -> session.server.store().find("users", "username", "garage_wu8") != null);
    }

    @Test
    public void theFormRefusesAShortNameAWrongPhoneAndAMissingCode() throws Exception {
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        EditText name = register.findViewById(R.id.etUserName);
        ((EditText) register.findViewById(R.id.etPassword)).setText("Secret99");
        ((EditText) register.findViewById(R.id.etPhoneNum)).setText("2390000111");

        // Three characters, refused with the user-name hint.
        name.setText("abc");
        register.findViewById(R.id.btRegisterLogin).performClick();
        assertEquals(register.getString(R.string.hint_register_input_user_name), ShadowToast.getTextOfLatestToast());

        // A name long enough to pass, so the phone check is the next to refuse.
        name.setText("newtech02");
        Backend.pause(1100);
        register.findViewById(R.id.btRegisterLogin).performClick();
        assertEquals(register.getString(R.string.toast_set_phoneele), ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.etPhoneNum)).setText(PHONE);
        Backend.pause(1100);
        register.findViewById(R.id.btRegisterLogin).performClick();
        // Phone and name now pass, and the empty code field is refused.
        assertEquals(register.getString(R.string.toast_regeist_phonecode), ShadowToast.getTextOfLatestToast());
        // Three seconds of looper time let any delayed work run before the store is checked for a
        // user that should never have been created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(session.server.store().find("users", "username", "newtech02"));
    }
}
