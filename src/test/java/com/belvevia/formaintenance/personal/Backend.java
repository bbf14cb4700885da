package com.belvevia.formaintenance.personal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.ISupportFragment;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The session helper of the job tests: the stand-in backend with a user signed in through the
 * app's own login, screens opened in the app's fragment hosts, and waiting for the io threads.
 */
public final class Backend {
    public final StandInServer server;

    private Backend(StandInServer server) {
        this.server = server;
    }

    /** Starts the stand-in and signs the user in through the app's login (LoginFunction stores the session). */
    private static Backend signedIn(String user, String password) throws Exception {
        StandInServer server = start();
        LoginResp resp = RepositoryKt.getRepository().login("", "", user, password).blockingFirst();
        if (!resp.isSuccess()) {
            server.stop();
            throw new AssertionError("login refused: " + resp.getMessage());
        }
        String guid = AppProperty.Companion.getGuid();
        waitFor(() -> guid.equals(RepositoryKt.getRepository().getGuid()));
        return new Backend(server);
    }

    /** The stand-in on a free loopback port, as the app's backend through the proxy setting. */
    private static StandInServer start() throws Exception {
        // the debounce streams are static: one still waiting from an earlier test's screen
        // would take this test's first call under the same tag
        com.jallalor.arch.common.util.EmitterWarpperKt.getEmitterMap().clear();
        com.belvevia.formaintenance.module.common.kt.ObservableKtKt.getEmitterMap().clear();
        StandInServer server = StandInServer.start(0);
        server.useAsHttpProxy();
        return server;
    }

    /**
     * Points plain http at a closed loopback port, as a network that lets no cleartext through;
     * https still reaches the stand-in through its tunnel (the session's end clears the setting).
     */
    public static void blockCleartext() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Signs out again (the session stays in memory across tests) and stops the stand-in. */
    private void stop() {
        CustomProgress.dismissDialog();
        AppProperty.Companion.setGuid("");
        RepositoryKt.getRepository().setGuid("");
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The stand-in and the shop manager's (or the given user's) session for one test, as a JUnit rule. */
    public static final class Session extends ExternalResource {
        public StandInServer server;
        private Backend backend;
        private final String user;
        private final String password;
        private Runnable beforeSignIn = () -> { };

        public Session() {
            this("shop_manager", "Passw0rd!");
        }

        public Session(String user, String password) {
            this.user = user;
            this.password = password;
        }

        /** The stand-in only, nobody signed in (login, register, password recovery). */
        public static Session signedOut() {
            return new Session(null, null);
        }

        /** A step taken before the sign-in, such as a setting the login reads. */
        public Session beforeSignIn(Runnable step) {
            beforeSignIn = step;
            return this;
        }

        @Override
        protected void before() throws Exception {
            beforeSignIn.run();
            backend = user == null ? new Backend(start()) : signedIn(user, password);
            server = backend.server;
        }

        @Override
        protected void after() {
            backend.stop();
        }
    }

    /** Opens the fragment in the generic host, as WhiteContainerActivity.start (startWithRoot) does. */
    public static WhiteContainerActivity open(ISupportFragment fragment) {
        WhiteContainerActivity.Companion.start(fragment, RuntimeEnvironment.getApplication());
        return nextHost();
    }

    /** The generic host the app has just been asked to start, set up. */
    public static WhiteContainerActivity nextHost() {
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

    /** Opens the fragment in LightActivity (the module screens' host) once its view is up. */
    public static LightActivity openLight(ISupportFragment fragment) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightActivity.start(from, fragment);
        Intent intent = shadowOf(from).getNextStartedActivity();
        LightActivity activity = Robolectric.buildActivity(LightActivity.class, intent).setup().get();
        waitFor(() -> ((Fragment) fragment).getView() != null);
        return activity;
    }

    /** Waits until a fragment of the type (one a screen started on the host) is on the host with its view. */
    public static <T extends Fragment> T top(FragmentActivity host, Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.set(type.cast(f));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (requests run on io threads), at most 30 s; a
     * condition that throws (views or data not there yet) counts as not holding.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pause(20);
        }
    }
}
