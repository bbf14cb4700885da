/*
 * Loading toggles plus untyped success and error callbacks for presenter-driven views.
 */
package com.jallalor.mds.sdk.technicalbean;

public interface IMvpView {

    void showLoading();

    void hideLoading();

    void onSuccess(Object bean);

    void onError(String ex, int isOnLine);

}
