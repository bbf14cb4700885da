/*
 * Starts downloading the menu given by its ID and version strings.
 */
package com.jallalor.mds.sdk.presenter;

/**
 * 下载menu
 */
public interface IDownloadMenuPresenter {

    void downloadMenu(String menuID, String menuVersion);

}
