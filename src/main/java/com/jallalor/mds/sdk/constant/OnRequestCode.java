/*
 * Request codes count up from 2000; the menu download request is 2001.
 */
package com.jallalor.mds.sdk.constant;

public interface OnRequestCode {
    int BASE_REQUEST_CODE = 2000;
    /**
     * 更新车型资料
     **/
    int DOWNLOAD_MENU_REQUEST_CODE = BASE_REQUEST_CODE + 1;
}
