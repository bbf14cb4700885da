package com.jallalor.utils.device;

import android.content.Context;
import android.util.DisplayMetrics;

import com.jallalor.utils.log.Logger;

/**
 * Facts about the device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Logs the screen size in pixels and its density. */
    public static void printScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Logger.d("screen " + metrics.widthPixels + "x" + metrics.heightPixels + " density " + metrics.density);
    }
}
