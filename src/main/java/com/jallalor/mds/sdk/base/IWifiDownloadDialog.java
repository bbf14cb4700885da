/*
 * Asks the implementer to show the Wi-Fi download dialog.
 */
package com.jallalor.mds.sdk.base;

public interface IWifiDownloadDialog {
    void showWifiDownloadDialog();
}
