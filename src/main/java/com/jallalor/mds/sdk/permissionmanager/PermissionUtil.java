/*
 * Static helpers that put runtime permission checks and requests behind an Android M version test.
 * Older devices grant permissions at install, so here they count as holding every permission and
 * are never asked.
 */
package com.jallalor.mds.sdk.permissionmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions,requestCode);
        }
    }

    /**
     * 获取请求权限中需要授权的权限
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        // Returns only the permissions not yet granted, or null when all are granted or the device
        // is below M. Callers must read null as nothing to request, not expect an empty array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedPermissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permission);
                }
            }
            if (deniedPermissionList.size() > 0) {
                return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
            } else {
                return null;
            }
        }
        return null;
    }
}
