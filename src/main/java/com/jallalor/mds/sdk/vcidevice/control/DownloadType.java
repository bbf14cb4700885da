package com.jallalor.mds.sdk.vcidevice.control;

	/**
 * 下载类型
 * @ClassName DownloadType
 */
public enum DownloadType {
    DOWNLOAD_NULL,
    /***下载SDK bin文件**/
    DOWNLOAD_SDK_BIN,
    /*** 下载 app bin 文件***/
    DOWNLOAD_APP_BIN
}
