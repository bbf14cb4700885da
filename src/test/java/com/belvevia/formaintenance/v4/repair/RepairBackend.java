package com.belvevia.formaintenance.v4.repair;

import android.os.Looper;

import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.ISupportFragment;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the repair job tests: the stand-in backend, a logged-in shop, a screen host. */
public final class RepairBackend {
    public final StandInServer server;

    private RepairBackend(StandInServer server) {
        this.server = server;
    }

    /** Starts the stand-in and logs the shop manager in through the app's repository. */
    public static RepairBackend start() throws IOException {
        StandInServer server = StandInServer.start(0);
        server.useAsHttpProxy();
        RepositoryKt.getRepository().login("", "", "shop_manager", "Passw0rd!").blockingFirst();
        return new RepairBackend(server);
    }

    public void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The stored record of a list whose field has the value, or null. */
    public JsonObject find(String list, String field, String value) {
        return server.store().find(list, field, value);
    }

    /** Opens the fragment as the root of a container screen, as the app's fragment hosts do. */
    public static WhiteContainerActivity host(ISupportFragment fragment) {
        WhiteContainerActivity.Companion.start(fragment, org.robolectric.RuntimeEnvironment.getApplication());
        android.content.Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WhiteContainerActivity activity = Robolectric.buildActivity(WhiteContainerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests run on io threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
