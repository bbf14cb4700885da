package com.jallalor.mds.sdk.permissionmanager;

/**
 * Supplies the permissions, the request code and the result callbacks that PermissionHelper uses.
 */
public interface PermissionInterface {
    /**
     * 获取所需要申请的权限
     *
     * @return 所需权限
     */
    String[] getPermissions();

    /**
     * 获取当前动态申请权限的请求码
     *
     * @return PermissionCode
     */
    int getPermissionsRequestCode();

    /**
     * 申请权限成功
     */
    void requestPermissionsSuccess();

    /**
     * 申请权限失败
     */
    void requestPermissionsFail();
}
