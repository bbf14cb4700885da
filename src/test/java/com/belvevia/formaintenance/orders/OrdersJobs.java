package com.belvevia.formaintenance.orders;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.ISupportFragment;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** What the order job tests share: the shop manager's login and a screen opened as the app does. */
final class OrdersJobs {
    private OrdersJobs() {
    }

    /** The backend stand-in for one test, with the shop manager logged in through the app. */
    static final class StandIn extends ExternalResource {
        StandInServer server;

        @Override
        protected void before() throws Throwable {
            server = StandInServer.start(0);
            server.useAsHttpProxy();
            loginAsShopManager();
        }

        @Override
        protected void after() {
            // the session is kept in memory across test classes: log out so later tests start signed out
            AppProperty.Companion.setGuid("");
            RepositoryKt.getRepository().setGuid("");
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Logs in as the seed's shop manager through the login screen. */
    static void loginAsShopManager() {
        AppProperty.Companion.setGuid(""); // a session of an earlier test's backend is unknown to this one
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtLoginUserName)).setText("shop_manager");
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText("Passw0rd!");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> !AppProperty.Companion.getGuid().isEmpty());
    }

    /** Opens the fragment in the generic host, as the order actions' startWithRoot does. */
    static WhiteContainerActivity open(ISupportFragment fragment) {
        Application app = RuntimeEnvironment.getApplication();
        WhiteContainerActivity.Companion.start(fragment, app);
        return nextHost();
    }

    /** The generic host the app has just been asked to start (WhiteContainerActivity.start), set up. */
    static WhiteContainerActivity nextHost() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent.getComponent() == null
                || !WhiteContainerActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        WhiteContainerActivity host = Robolectric.buildActivity(WhiteContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests run on an io thread). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
    }
}
