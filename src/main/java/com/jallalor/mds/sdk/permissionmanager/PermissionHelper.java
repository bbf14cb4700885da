/*
 * Runs a runtime permission request for an Activity. requestPermissions asks only for the
 * permissions still missing, or reports success at once when none are missing.
 * requestPermissionsResult is fed from the Activity's result callback and turns the grant results
 * for the matching request code into one success or failure call on the PermissionInterface.
 */
package com.jallalor.mds.sdk.permissionmanager;

import android.app.Activity;
import android.support.annotation.NonNull;

public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(@NonNull Activity activity, @NonNull PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        // A null array means there is nothing to ask for. This includes every device below Android
        // M, because getDeniedPermissions returns null there.
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            PermissionUtil.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            // An empty grantResults counts as failure. Otherwise a single -1
            // (PackageManager.PERMISSION_DENIED) fails the whole set.
            boolean hasPermissionDismiss = grantResults.length == 0;
            for (int grantResult : grantResults) {
                if (grantResult == -1) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (hasPermissionDismiss) {
                mPermissionInterface.requestPermissionsFail();
            } else {
                mPermissionInterface.requestPermissionsSuccess();
            }

            // true tells the caller that the request code belonged to this helper and was handled;
            // other codes return false without any callback.
            return true;
        } else {
            return false;
        }
    }
}
