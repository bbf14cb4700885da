/*
 * Contract for a view that other code drives: it supplies its View, index and Context, shows
 * toasts and dialogs, opens PDF paths, switches functions and reports Wi-Fi state.
 */
package com.jallalor.mds.sdk.repairdata;

import android.content.Context;
import android.view.View;

public interface IOperativeSkillView extends RefreshType {
    int UPDATE_BRAND_LIST = 0;
    int UPDATE_DOCUMENT_LIST = 1;
    int UPDATE_FAULT_CODE_QUERY_RESULT = 2;
    int UPDATE_FAULT_CODE_QUERY_FAIL = 3;
    int UPDATE_FAULT_CODE_CORRECT_SUCCESS = 4;
    int UPDATE_FAULT_CODE_CORRECT_FAIL = 5;

    /**
     * The FUNCTION_QUERY_* codes start at 101, away from the UPDATE_* codes 0 to 5, though
     * UPDATE_BRAND_LIST and UPDATE_DOCUMENT_LIST share 0 and 1 with the inherited REFRESH and
     * LOADMORE.
     */
    int FUNCTION_QUERY_RESULT = 101;
    int FUNCTION_QUERY_WEB = 102;
    int FUNCTION_QUERY_CORRECT = 103;

    View getView();

    int getIndex();

    void setTitle(String title);

    /**
     * data is an untyped Object, so the receiver must cast it according to type.
     */
    void changeFunction(int type, Object data);

    void openPdfDocument(String fullPath);

    void toastMessage(String message);

    void sendEmptyMessage(int message);

    Context getContext();

    boolean isWifiConnect();

    void showDialog(String code, String message);
}
