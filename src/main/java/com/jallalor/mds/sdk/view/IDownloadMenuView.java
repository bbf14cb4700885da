/*
 * Callback contract for a view that downloads the menu and shows request progress.
 * downloadMenuResult receives one of the three status constants together with the downloaded bean.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;

public interface IDownloadMenuView extends IBaseView, IHttpRequestProgress{

    int INCREMENTAL_UPATE = 0;
    int RESET_MENU_UPDATE = 1;
    int NO_UPDATE = 2;

    /**
     *
     * @param status status=INCREMENTAL_UPATE 增量更新 ，status=RESET_MENU_UPDATE 重置菜单更新
     * @param downloadMenuBean
     */
    void downloadMenuResult(int status, DownloadMenuBean downloadMenuBean);

}
