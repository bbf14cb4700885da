package com.belvevia.formaintenance.wash;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.ISupportFragment;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test setup shared by the wash, spray-paint and insurance jobs: the stand-in backend, the shop
 * manager's session, and a screen hosted the way the app opens module screens (LightActivity).
 */
public final class ShopSession extends ExternalResource {
    public StandInServer server;

    /** Starts the stand-in and signs the shop manager in (the app's login stores the session). */
    @Override
    protected void before() throws Exception {
        server = StandInServer.start(0);
        server.useAsHttpProxy();
        // the app's own login (Repository.login -> LoginFunction stores the session everywhere)
        LoginResp resp = RepositoryKt.getRepository().login("", "", "shop_manager", "Passw0rd!").blockingFirst();
        if (!resp.isSuccess()) {
            throw new AssertionError("login refused: " + resp.getMessage());
        }
    }

    @Override
    protected void after() {
        // signed out again, so later tests (the login screen) start without a session
        AppProperty.Companion.setGuid("");
        RepositoryKt.getRepository().setGuid("");
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Opens the fragment in LightActivity and returns the host once the fragment's view is up. */
    public static LightActivity host(ISupportFragment fragment) {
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

    /** Runs the main looper until the condition holds (requests run on io threads), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int round = 0; !condition.getAsBoolean(); round++) {
            if (round == 750) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(20_000_000L);
        }
    }
}
