/*
 * Drives LoginActivity with no stored session. The first flow tries an empty form, then a wrong
 * password, then the right one. The two refusals must leave the guid empty and start nothing. The
 * right password must start the main host, store a guid in both AppProperty and the repository,
 * and store the username. The second flow recreates the activity before logging in, so the form
 * must still work after its state is restored.
 */
package com.belvevia.formaintenance.v4.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in: the form refuses an empty field and a wrong password with the app's message and
 * stores nothing; a right password stores the session and opens the main host.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * signedOut() starts with no stored guid, so LoginActivity shows its form; with a stored
     * session it would start the main host right away, as SessionJobTest shows.
     */
    @Rule
    public final Backend.Session session = Backend.Session.signedOut();

    @Test
    public void loginRefusesEmptyAndWrongPasswordAndStoresTheSession() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the looper once so the work posted while the activity was set up is done before the
        // form is used.
        shadowOf(Looper.getMainLooper()).idle();
        EditText user = activity.findViewById(R.id.edtLoginUserName);
        EditText password = activity.findViewById(R.id.edtLoginPassword);

        // Both fields are empty here, and the username is checked first, so its empty message is
        // the one shown.
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals(activity.getString(R.string.appcore_login_username_empty), ShadowToast.getTextOfLatestToast());

        user.setText("tech_li");
        password.setText("wrong");
        activity.findViewById(R.id.btnLogin).performClick();
        // a code the app maps to no text of its own: the server's message is shown
        String refused = "用户名或密码错误";
        // The login call is asynchronous, so the toast is polled for rather than read once.
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppProperty.Companion.getGuid());
        // getNextStartedActivity also removes the intent from the queue; null means nothing was
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        password.setText("Tech123!");
        activity.findViewById(R.id.btnLogin).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.ACTION_MAIN_HOST, main.getAction());
        String guid = AppProperty.Companion.getGuid();
        assertTrue(guid.length() > 0);
        // The guid in AppProperty and the one in the repository must match after login.
        assertEquals(guid, RepositoryKt.getRepository().getGuid());
        assertEquals("tech_li", AppProperty.Companion.getUserName());
    }

    @Test
    public void aLoginOnTheRecreatedFormOpensTheMainHost() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // a rotation rebuilds the activity, which gets its login form back from the saved state
        LoginActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edtLoginUserName)).setText("tech_li");
        ((EditText) activity.findViewById(R.id.edtLoginPassword)).setText("Tech123!");
        activity.findViewById(R.id.btnLogin).performClick();
        // The activity finishes after starting the main host; a missing intent gives a null
        // action, so the check below fails on its message rather than with a NullPointerException.
        waitFor(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.ACTION_MAIN_HOST, main == null ? null : main.getAction());
    }
}
