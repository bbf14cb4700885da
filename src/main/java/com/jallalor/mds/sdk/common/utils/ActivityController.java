package com.jallalor.mds.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front, for dialogs that services and the Bluetooth link show.
 * register(app) once; getCurrentActivity() is null before any activity resumed.
 */
public class ActivityController {
    /**
     * Held weakly so the app does not keep a finished activity in memory. It starts as an empty
     * reference rather than null, so get() can always be called.
     */
    private static WeakReference<Activity> sCurrent = new WeakReference<>(null);

    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Also set on creation, so an activity is known before its first resume.
                sCurrent = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrent = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the current one. A newer
                // activity that has already resumed stays current.
                if (sCurrent.get() == activity) {
                    sCurrent = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * Can also be null after the current activity was destroyed or garbage-collected.
     */
    public static Activity getCurrentActivity() {
        return sCurrent.get();
    }
}
