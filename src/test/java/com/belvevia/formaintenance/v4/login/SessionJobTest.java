/*
 * Checks the session's life cycle with a signed-in Backend.Session. A stored login makes
 * LoginActivity start the main host at once. Posting the log-out event clears both guid holders
 * and starts LoginActivity, which then shows its form. An expired guid, written to every place
 * that holds it, makes the index page show the re-login dialog. A value written to the document
 * store is read back by a new PersistentLiveData.
 */
package com.belvevia.formaintenance.v4.login;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.app.PersistentLiveData;
import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.module.common.repository.db.DocDaoKt;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.greenrobot.eventbus.EventBus;
import cn.qqtheme.framework.utils.JBTSharedPreference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session: a stored login goes straight on to the main host; logging out clears it and
 * opens the login screen, after which the form is shown again; an expired guid brings the
 * re-login prompt, whose "sign in again" opens the login form; values kept in the document store
 * (shop and technician info, unread count) are read back on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {
    /**
     * The default Session is signed in, unlike LoginJobTest's signedOut().
     */
    @Rule
    public final Backend.Session backend = new Backend.Session();

    @Test
    public void storedSessionOpensTheMainHostUntilLogOut() {
        Application app = RuntimeEnvironment.getApplication();
        // With a stored session, LoginActivity starts the main host during setup, before any form
        // is used.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.ACTION_MAIN_HOST, main.getAction());

        // The guids are checked right after the post, with no waiting, so the log-out handling
        // runs inside this call.
        EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT);
        assertEquals("", AppProperty.Companion.getGuid());
        assertEquals("", RepositoryKt.getRepository().getGuid());
        // The login screen is started from the application, so the intent is read from the
        // application's shadow.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Built from the intent the log-out started, the activity starts nothing and shows its
        // login button.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
        assertNotNull(next.findViewById(R.id.btnLogin));
    }

    @Test
    public void expiredGuidAsksToSignInAgain() {
        // The expired guid goes into AppProperty, the repository and the shared preference under
        // AppProperty.GUID, so no layer still holds a valid one.
        AppProperty.Companion.setGuid("expired");
        RepositoryKt.getRepository().setGuid("expired");
        JBTSharedPreference.addCustomAppProfile(AppProperty.GUID, "expired");
        Application app = RuntimeEnvironment.getApplication();
        WhiteContainerActivity.Companion.start(new IndexFragment(), app);
        // start only queues an intent on the application; Robolectric does not launch it, so the
        // activity is built from that intent.
        Robolectric.buildActivity(WhiteContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // The dialog comes up after the index page's request is refused, so it is polled for until
        // it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tvReSignIn).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        // Sign in again opens the login form inside a WhiteContainerActivity, not a LoginActivity.
        assertEquals(WhiteContainerActivity.class.getName(), form.getComponent().getClassName());
    }

    @Test
    public void aValueKeptInTheDocumentStoreIsReadBackOnTheNextStart() {
        DocDaoKt.insert(AppProperty.Companion.getDocDao(), "unreadCount", 3, false);
        // A new PersistentLiveData with default 0 must hold 3 at once, so it reads the stored
        // value and not its default.
        assertEquals(Integer.valueOf(3), new PersistentLiveData<Integer>("unreadCount", 0, Integer.class, false).getValue());
    }
}
