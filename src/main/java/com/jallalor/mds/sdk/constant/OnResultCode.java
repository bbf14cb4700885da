/*
 * Result codes for the menu download, offset from 1000: success is 1001, failure 1002 and cancel
 * 1003.
 */
package com.jallalor.mds.sdk.constant;

public interface OnResultCode {
    int BASE_RESULT_CODE = 1000;
    /**
     * 更新车型资料
     **/
    int DOWNLOAD_MENU_SUCCESS_RESULT_CODE = BASE_RESULT_CODE + 1;
    int DOWNLOAD_MENU_FAILED_RESULT_CODE = BASE_RESULT_CODE + 2;
    int DOWNLOAD_MENU_CANCEL_RESULT_CODE = BASE_RESULT_CODE + 3;
}
