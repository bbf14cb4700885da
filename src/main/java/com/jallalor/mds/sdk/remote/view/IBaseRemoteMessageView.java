/*
 * Callback contract the presenter drives: onSuccess for SUCCESS results, onComplete for any other
 * result, and onFailed for errors without a payload.
 */
package com.jallalor.mds.sdk.remote.view;

import com.jallalor.mds.sdk.base.IBaseView;

public interface IBaseRemoteMessageView extends IBaseView {
    int REMOTE_DIAGNOSIS_DETAIL = 0;
    int REMOTE_TIPS_SUCCESS = 1;
    int REMOTE_TIPS_FAIL = 2;
    int REMOTE_TIPS_CLEAN_LIST = 3;

    void onSuccess(Object data);

    void onFailed();

    void onComplete(Object data);
}
