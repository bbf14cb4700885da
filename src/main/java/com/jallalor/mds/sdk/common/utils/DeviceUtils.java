package com.jallalor.mds.sdk.common.utils;

/**
 * The serial (SN) of the VCI device in use, as the diagnosis requests send it; "" until a device
 * is set.
 */
public class DeviceUtils {
    private static String sDeviceSn = "";

    public static void setDeviceSnCode(String sn) {
        // Null is stored as "", so getDeviceSnCode() never returns null.
        sDeviceSn = sn == null ? "" : sn;
    }

    public static String getDeviceSnCode() {
        return sDeviceSn;
    }
}
