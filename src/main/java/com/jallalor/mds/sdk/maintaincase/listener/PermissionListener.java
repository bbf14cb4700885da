/*
 * Result callback for a permission request: onGranted on success, or onDenied with the list of
 * refused permissions.
 */
package com.jallalor.mds.sdk.maintaincase.listener;

import java.util.List;

/**
 * 位置、读写 权限 通过回调
 */

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> denied);
}
