package com.belvevia.formaintenance.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key/value slots that screens use to hand a value to the next screen or to a
 * callback activity (for example the payment of an order, or WeChat's share mode).
 */
public class GuiglobalService {
    /**
     * Entries are never removed here. A value stays until the same key is set again, and an unset
     * key gives null. The map lives only as long as the process.
     */
    private static final Map<String, Object> SERVICES = new HashMap<>();

    /**
     * Both methods lock the class, so a value put on one thread is seen by a get on another.
     */
    public static synchronized void setGlobalGuiService(String key, Object value) {
        SERVICES.put(key, value);
    }

    public static synchronized Object getGlobalGuiService(String key) {
        return SERVICES.get(key);
    }
}
