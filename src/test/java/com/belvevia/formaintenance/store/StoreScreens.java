package com.belvevia.formaintenance.store;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.belvevia.formaintenance.personal.Backend;

import org.junit.rules.ExternalResource;

import me.yokeyword.fragmentation.ISupportFragment;

import static org.robolectric.Shadows.shadowOf;

/** Opens a store screen in the generic host, as the Mine tab's startWithRoot does, and reads it. */
final class StoreScreens {
    private StoreScreens() {
    }

    /** The stand-in backend with the seed's shop manager signed in, for one test. */
    static final class ShopManager extends ExternalResource {
        Backend backend;

        @Override
        protected void before() throws Exception {
            backend = Backend.shopManager();
        }

        @Override
        protected void after() {
            backend.stop();
        }
    }

    static WhiteContainerActivity open(ISupportFragment fragment) {
        Application app = RuntimeEnvironment.getApplication();
        WhiteContainerActivity.Companion.start(fragment, app);
        return Robolectric.buildActivity(WhiteContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The fragment on top of the host's stack, once it is the given class. */
    static <T> T top(WhiteContainerActivity host, Class<T> type) {
        Backend.waitFor(() -> type.isInstance(host.getTopFragment()));
        return type.cast(host.getTopFragment());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
