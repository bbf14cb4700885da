package com.belvevia.formaintenance.util.permission.listener;

/**
 * Result of a runtime permission request.
 */
public interface PermissionListener {
    /**
     * requestCode is the same for every request made through JBTPermissionUtils.
     */
    void onSucceed(int requestCode, String[] grantPermissions);

    void onFailed(int requestCode, String[] deniedPermissions);
}
