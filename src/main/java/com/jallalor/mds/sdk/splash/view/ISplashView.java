/*
 * Splash view contract exposing its Activity and shared-file helper, plus a callback receiving the
 * request outcome.
 */
package com.jallalor.mds.sdk.splash.view;

import android.app.Activity;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;

public interface ISplashView {

    SharedFileUtils getSharedFileUtils();

    Activity getActivity();

    /**
     *
     * @param isOk true请求成功，false请求失败
     */
    void getAppPathResult(boolean isOk);
}
