/*
 * Receives activation outcomes: success or error text, a function quit, and a queried path list
 * with its channel.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

/**
 * 激活相关回调
 */
public interface IActivateForReadSpeed {
    void activeSuccess(String result);

    void activeError(String message);

    void quitFunctionSuccess();

    void queryFunctionPathSuccess(ActivatePathList activatePathList, String channel);
}
