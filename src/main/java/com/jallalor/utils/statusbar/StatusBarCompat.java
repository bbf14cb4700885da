package com.jallalor.utils.statusbar;

import android.app.Activity;

/**
 * Sets the status bar to a plain colour.
 */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtil.setColor(activity, color, 0);
    }
}
