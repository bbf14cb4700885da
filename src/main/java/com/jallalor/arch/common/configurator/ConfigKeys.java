package com.jallalor.arch.common.configurator;

/**
 * Keys of the framework configuration kept by {@link JBT}.
 */
public enum ConfigKeys {
    /** The application context. */
    APPLICATION_CONTEXT,
    /** The OkHttp interceptors the app adds to its network clients, an ArrayList. */
    INTERCEPTOR,
    /** Set once the configuration is complete. */
    CONFIG_READY
}
