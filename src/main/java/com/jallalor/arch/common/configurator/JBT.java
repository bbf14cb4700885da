/*
 * Static front to Configurator's single instance. init stores the application context and returns
 * the configurator, so a call chain can end in configure(). The getters read the same map.
 */
package com.jallalor.arch.common.configurator;

import android.content.Context;

import java.util.HashMap;

/**
 * Entry to the framework configuration: the app's Application delegate calls
 * {@code JBT.init(context)...configure()}, everyone else reads from here.
 */
public final class JBT {

    private JBT() {
    }

    public static Configurator init(Context context) {
        Configurator configurator = Configurator.getInstance();
        // Stores the application context rather than the given one, so an Activity passed in is
        // not held by the map.
        configurator.getConfigs().put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return configurator;
    }

    public static HashMap<Object, Object> getConfiguration() {
        return Configurator.getInstance().getConfigs();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getConfiguration(Object key) {
        // An unchecked cast to the caller's type: a wrong T fails with ClassCastException where
        // the result is used, and a missing key gives null.
        return (T) Configurator.getInstance().getConfigs().get(key);
    }

    public static Context getApplicationContext() {
        // Null until init has run.
        return getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }
}
