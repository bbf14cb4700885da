package com.jallalor.mds.sdk.device.utils;

import com.jallalor.mds.sdk.httpbean.VciDevice;

import java.util.List;

/**
 * Picks the default device (isdefault 1) of the user's bound devices.
 */
public class GetDefaultDevcie {

    /**
     * The first device with isdefault 1 wins. A null list or no match gives null, and list
     * elements must not be null.
     */
    public static VciDevice getDefualtDevice(List<VciDevice> devices) {
        if (devices == null) {
            return null;
        }
        for (VciDevice device : devices) {
            if (device.getIsdefault() == 1) {
                return device;
            }
        }
        return null;
    }
}
