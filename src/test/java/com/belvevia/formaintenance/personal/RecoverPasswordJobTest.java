/*
 * Recovers a forgotten password through three fragment steps opened from the login form, checked
 * against a server where no one is signed in. Each step is confirmed only after the one before has
 * put its fragment on top; the code typed in step two is read from the server's record of codes
 * sent to the account's bound phone. After the new password is stored, the main looper is advanced
 * until the delayed close of the steps runs, and the login with it must start the main host. find,
 * which the account test uses too, looks up a fragment without waiting.
 */
package com.belvevia.formaintenance.personal;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.belvevia.formaintenance.v4.personal.UpdatePasswordFirstFragment;
import com.belvevia.formaintenance.v4.personal.UpdatePasswordSThirdFragment;
import com.belvevia.formaintenance.v4.personal.UpdatePasswordSecondFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.belvevia.formaintenance.personal.Backend.top;
import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recover a forgotten password: from the login form's entry, the account's bound phone is looked
 * up and sent a code, the code is checked, the new password is stored, the steps close and the new
 * password logs in. An unknown account and a wrong code stop the flow with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordJobTest {
    /**
     * The bound phone of tech_li in the server store, where its codes are recorded.
     */
    private static final String TEL = "13800000002";
    /**
     * The session starts signed out, so the login form is the first screen.
     */
    @Rule
    public final Backend.Session session = Backend.Session.signedOut();
    private LoginActivity login;

    @Before
    public void setUp() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Running the main looper's pending work lets the form finish starting before anything is
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeStepsSetANewPasswordThatLogsIn() {
        ((EditText) login.findViewById(R.id.edtLoginUserName)).setText("tech_li");
        login.findViewById(R.id.tvLoginForget).performClick();
        Fragment first = top(login, UpdatePasswordFirstFragment.class);
        // Step one is confirmed without typing in it, so the account comes from the login form;
        // the server sends a code to TEL.
        first.getView().findViewById(R.id.tvConfirm).performClick();

        Fragment second = top(login, UpdatePasswordSecondFragment.class);
        // The code is the last one the server recorded for TEL.
        String code = session.server.store().lastCode(TEL);
        ((EditText) second.getView().findViewById(R.id.edtCheckCode)).setText(code);
        second.getView().findViewById(R.id.tvNext).performClick();

        Fragment third = top(login, UpdatePasswordSThirdFragment.class);
        ((EditText) third.getView().findViewById(R.id.edtUserPassWord)).setText("NewPass88");
        third.getView().findViewById(R.id.tvConfirm).performClick();
        // The server stores the new password as sent.
        waitFor(() -> "NewPass88".equals(session.server.store().find("users", "username", "tech_li").get("password").getAsString()));
        // "修改成功" closes the steps 2 s after the answer has come back
        waitFor(() -> {
            // Each poll moves the main looper 3 s ahead, past the 2 s close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Both later steps must be gone, back on the login form.
            return find(login, UpdatePasswordSecondFragment.class) == null && find(login, UpdatePasswordSThirdFragment.class) == null;
        });

        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText("NewPass88");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A successful login starts the main host with this action.
        assertEquals(LoginActivity.ACTION_MAIN_HOST, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void anUnknownAccountAndAWrongCodeStopTheFlow() {
        ((EditText) login.findViewById(R.id.edtLoginUserName)).setText("nobody_here");
        login.findViewById(R.id.tvLoginForget).performClick();
        Fragment first = top(login, UpdatePasswordFirstFragment.class);
        first.getView().findViewById(R.id.tvConfirm).performClick();
        // The unknown account only toasts the server's message and stays on step one.
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find(login, UpdatePasswordSecondFragment.class));

        ((EditText) first.getView().findViewById(R.id.edtUserName)).setText("tech_zhao");
        first.getView().findViewById(R.id.tvConfirm).performClick();
        // tech_zhao is known, so the flow reaches step two.
        Fragment second = top(login, UpdatePasswordSecondFragment.class);
        ((EditText) second.getView().findViewById(R.id.edtCheckCode)).setText("000000");
        second.getView().findViewById(R.id.tvNext).performClick();
        // A code the server did not send is refused with its message, and no third step opens.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find(login, UpdatePasswordSThirdFragment.class));
        // tech_zhao's password is still Tech456!.
        assertEquals("Tech456!", session.server.store().find("users", "username", "tech_zhao").get("password").getAsString());
    }

    /**
     * Returns the first fragment of the type among the activity's own fragment manager's
     * fragments, or null, without waiting; callers use it to check that a step is absent.
     */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
