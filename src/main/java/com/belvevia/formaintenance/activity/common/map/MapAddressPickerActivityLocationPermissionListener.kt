/*
 * Used where the address picker asks for location permission. Neither callback reads the request
 * code or the permission array, so every request gets the same handling.
 */
package com.belvevia.formaintenance.activity.common.map

import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.jallalor.utils.toast.ToastUtils

/**
 * Listener for the location permission request; a granted request needs no action, and a denied
 * one only shows a toast.
 */
class MapAddressPickerActivityLocationPermissionListener internal constructor() : PermissionListener {
    /**
     * 授权成功后调用
     *
     * @param requestCode         权限请求码
     * @param grantPermissions 成功授权的权限集合
     */
    override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
    }

    /**
     * 授权失败后调用
     *
     * @param requestCode        权限请求码
     * @param deniedPermissions 授权失败的权限集合
     */
    override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
        // The message is fixed. Nothing is retried, and no state records the denial.
        ToastUtils.showToast("定位权限授权失败，部分功能可能无法使用")
    }

}
