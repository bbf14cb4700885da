package com.belvevia.formaintenance.maintain;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.ISupportFragment;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend with the shop manager logged in through the app's repository for one test,
 * logged out again afterwards; screens open in the app's fragment host.
 */
public class StandInSession extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        server.useAsHttpProxy();
        RepositoryKt.getRepository().login("", "", "shop_manager", "Passw0rd!").blockingFirst();
    }

    @Override
    protected void after() {
        server.stop();
        AppProperty.Companion.setGuid("");
        RepositoryKt.getRepository().setGuid("");
    }

    /** Opens the screen in WhiteContainerActivity, as WhiteContainerActivity.start does. */
    static void open(ISupportFragment screen) {
        Application app = RuntimeEnvironment.getApplication();
        WhiteContainerActivity.Companion.start(screen, app);
        Intent host = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(WhiteContainerActivity.class, host).setup();
    }

    /** Runs the main looper until the condition holds (requests run on io threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // views or data not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
