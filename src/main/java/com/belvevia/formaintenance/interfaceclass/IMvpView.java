/*
 * Callbacks a presenter drives on its view: success data or an error message with code, loading
 * shown or hidden, and a Context.
 */
package com.belvevia.formaintenance.interfaceclass;

import android.content.Context;

import com.belvevia.formaintenance.module.common.base.IBaseMvpView;

public interface IMvpView extends IBaseMvpView {
    void onSuccess(Object data);
    void onError(String msg, int code);
    void showLoading();
    void hideLoading();
    Context getContext();
}
