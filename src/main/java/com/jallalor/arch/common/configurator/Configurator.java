/*
 * Holds the single configuration map shared through JBT. The constructor stores CONFIG_READY as
 * false and puts the interceptors list itself under INTERCEPTOR, so adding to that list changes
 * what the map holds. configure() then sets CONFIG_READY to true.
 */
package com.jallalor.arch.common.configurator;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;

/**
 * Collects the framework configuration; started by {@link JBT#init} and closed by
 * {@link #configure()}.
 */
public final class Configurator {

    private static final Configurator INSTANCE = new Configurator();

    private final HashMap<Object, Object> configs = new HashMap<>();
    private final ArrayList<Interceptor> interceptors = new ArrayList<>();

    private Configurator() {
        configs.put(ConfigKeys.CONFIG_READY, false);
        configs.put(ConfigKeys.INTERCEPTOR, interceptors);
    }

    static Configurator getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live map, not a copy, so writes through it are seen by every reader.
     */
    HashMap<Object, Object> getConfigs() {
        return configs;
    }

    public void configure() {
        configs.put(ConfigKeys.CONFIG_READY, true);
    }
}
