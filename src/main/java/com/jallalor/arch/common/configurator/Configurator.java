package com.jallalor.arch.common.configurator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

    HashMap<Object, Object> getConfigs() {
        return configs;
    }

    public Configurator withInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public Configurator withInterceptors(List<Interceptor> list) {
        interceptors.addAll(list);
        return this;
    }

    public void configure() {
        configs.put(ConfigKeys.CONFIG_READY, true);
    }
}
