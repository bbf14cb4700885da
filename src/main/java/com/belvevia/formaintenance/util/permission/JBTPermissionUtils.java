/*
 * Checks runtime permissions and reports to one listener: at once when all are already granted,
 * otherwise after AndPermission's request ends, through onGranted or onDenied.
 */
package com.belvevia.formaintenance.util.permission;

import android.content.Context;

import com.belvevia.formaintenance.util.permission.listener.PermissionListener;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Asks for runtime permissions (through AndPermission) and reports the outcome to the listener;
 * permissions already granted are reported as succeeded at once.
 */
public class JBTPermissionUtils {
    /**
     * Every callback gets this same code, whichever permissions were asked for.
     */
    private static final int REQUEST_CODE = 100;

    public static void checkPermission(Context context, String[] permissions, PermissionListener listener) {
        if (context == null) {
            // With no context the listener is never called.
            return;
        }
        if (AndPermission.hasPermissions(context, permissions)) {
            // The listener receives the same array that was passed in.
            listener.onSucceed(REQUEST_CODE, permissions);
            return;
        }
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(granted -> listener.onSucceed(REQUEST_CODE, toArray(granted)))
                .onDenied(denied -> listener.onFailed(REQUEST_CODE, toArray(denied)))
                .start();
    }

    /**
     * AndPermission reports lists, while the listener takes arrays.
     */
    private static String[] toArray(List<String> permissions) {
        return permissions.toArray(new String[0]);
    }
}
