package com.jallalor.mds.sdk.alarmdown;

/**
 * What the install helper is asked to do: INVOKE_TYPE 2 means an APK install was started.
 */
public class MyAccessibilityService {
    /**
     * Starts at 0, not the install value 2, until something sets it.
     */
    public static int INVOKE_TYPE = 0;
}
