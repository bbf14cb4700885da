package com.jallalor.mds.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class AndroidSystemUtils {

    public static String getApkVersionName(Context context) {
        // Returns "" rather than null when the package manager does not know this app's own
        // package.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
